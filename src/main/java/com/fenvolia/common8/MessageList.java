/*
 * An ArrayList of NotificationInfoMessage whose Object-typed contains, indexOf, lastIndexOf and
 * remove act only on NotificationInfoMessage arguments. Any other object, or null, gives false or
 * -1 without a search. size and messageCount both report the plain ArrayList size.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

public final class MessageList extends ArrayList<NotificationInfoMessage> {
   public boolean contains(NotificationInfoMessage element) {
      return super.contains(element);
   }

   @Override
   public final boolean contains(Object o) {
      return o instanceof NotificationInfoMessage ? this.contains((NotificationInfoMessage)o) : false;
   }

   public int messageCount() {
      return super.size();
   }

   public int indexOf(NotificationInfoMessage element) {
      return super.indexOf(element);
   }

   @Override
   public final int indexOf(Object o) {
      return o instanceof NotificationInfoMessage ? this.indexOf((NotificationInfoMessage)o) : -1;
   }

   public int lastIndexOf(NotificationInfoMessage element) {
      return super.lastIndexOf(element);
   }

   @Override
   public final int lastIndexOf(Object o) {
      return o instanceof NotificationInfoMessage ? this.lastIndexOf((NotificationInfoMessage)o) : -1;
   }

   public boolean removeMessage(NotificationInfoMessage element) {
      // The cast to Object selects remove(Object), so the message is removed by equality and not
      // by index.
      return super.remove((Object)element);
   }

   @Override
   public final boolean remove(Object o) {
      return o instanceof NotificationInfoMessage ? this.removeMessage((NotificationInfoMessage)o) : false;
   }

   @Override
   public final int size() {
      return this.messageCount();
   }
}
