package com.fenvolia.common8;

import java.util.ArrayList;

/**
 * List of table cells. The Object overloads only match TableCell instances, so null lookups never
 * match.
 */
public final class CellList extends ArrayList<TableCell> {
   public boolean contains(TableCell element) {
      return super.contains(element);
   }

   @Override
   public final boolean contains(Object o) {
      return o instanceof TableCell ? this.contains((TableCell)o) : false;
   }

   /**
    * Must use super.size(), because size() delegates here and calling it would recurse.
    */
   public int cellCount() {
      return super.size();
   }

   public int indexOf(TableCell element) {
      return super.indexOf(element);
   }

   @Override
   public final int indexOf(Object o) {
      return o instanceof TableCell ? this.indexOf((TableCell)o) : -1;
   }

   public int lastIndexOf(TableCell element) {
      return super.lastIndexOf(element);
   }

   @Override
   public final int lastIndexOf(Object o) {
      return o instanceof TableCell ? this.lastIndexOf((TableCell)o) : -1;
   }

   public boolean removeCell(TableCell element) {
      return super.remove((Object)element);
   }

   @Override
   public final boolean remove(Object o) {
      return o instanceof TableCell ? this.removeCell((TableCell)o) : false;
   }

   @Override
   public final int size() {
      return this.cellCount();
   }
}
