/*
 * An ArrayList of table cells whose Object-typed lookups check the argument's type before
 * searching. contains, indexOf, lastIndexOf and remove hand only NotificationInfoTable.Cell
 * instances to ArrayList. Anything else, null included, returns false or -1 without a search. size
 * and cellCount both report the plain ArrayList size, and Row.getCells creates one of these lists
 * lazily.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

/**
 * List of table cells. The Object overloads only match NotificationInfoTable.Cell instances, so null lookups never
 * match.
 */
public final class CellList extends ArrayList<NotificationInfoTable.Cell> {
   public boolean contains(NotificationInfoTable.Cell element) {
      return super.contains(element);
   }

   @Override
   public final boolean contains(Object o) {
      return o instanceof NotificationInfoTable.Cell ? this.contains((NotificationInfoTable.Cell)o) : false;
   }

   public int cellCount() {
      return super.size();
   }

   public int indexOf(NotificationInfoTable.Cell element) {
      return super.indexOf(element);
   }

   @Override
   public final int indexOf(Object o) {
      return o instanceof NotificationInfoTable.Cell ? this.indexOf((NotificationInfoTable.Cell)o) : -1;
   }

   public int lastIndexOf(NotificationInfoTable.Cell element) {
      return super.lastIndexOf(element);
   }

   @Override
   public final int lastIndexOf(Object o) {
      return o instanceof NotificationInfoTable.Cell ? this.lastIndexOf((NotificationInfoTable.Cell)o) : -1;
   }

   public boolean removeCell(NotificationInfoTable.Cell element) {
      // The cast to Object selects remove(Object) rather than remove(int index), so a cell is
      // removed by equality and not by position.
      return super.remove((Object)element);
   }

   @Override
   public final boolean remove(Object o) {
      return o instanceof NotificationInfoTable.Cell ? this.removeCell((NotificationInfoTable.Cell)o) : false;
   }

   @Override
   public final int size() {
      return this.cellCount();
   }
}
