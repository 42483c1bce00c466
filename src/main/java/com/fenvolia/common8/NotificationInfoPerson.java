/*
 * A message sender that becomes either an android.app.Person or a plain formatted name inside a
 * MessagingStyle.Message. getMessage formats the text with TextFormatter according to useHtml. It
 * uses the Person-based Message constructor on API 28 and above, the name-based one on API 24 to
 * 27, and returns null below 24. The Person is built lazily and cached. Its name is formatted for
 * display and also used raw as its key, and its icon is loaded through ImageManager at
 * TextFormatter's icon size.
 */
package com.fenvolia.common8;

import android.annotation.TargetApi;
import android.app.Notification.MessagingStyle.Message;
import android.app.Person;
import android.support.annotation.Keep;

import com.fenvolia.common.ActivityUtil;
import com.fenvolia.common.AppContext;
import com.fenvolia.common.web.ImageManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@TargetApi(28)
public final class NotificationInfoPerson {
   private final String image;
   private final boolean isBot;
   private final boolean isImportant;
   private final String name;
   /**
    * Transient, so serialization skips the cached Person and keeps only the plain fields.
    */
   private final transient Lazy<Person> personDelegate;
   private boolean useHtml;
   private final String uri;

   public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri) {
      super();
      this.useHtml = useHtml;
      this.name = name;
      this.image = image;
      this.isBot = isBot;
      this.isImportant = isImportant;
      this.uri = uri;
      // The Person is built once, on first use. Calling setUseHtml after the first API 28+
      // getMessage changes the text formatting but not the cached Person name.
      this.personDelegate = LazyKt.lazy(() -> new Person.Builder()
            .setName(TextFormatter.format(getName(), getUseHtml()))
            .setKey(getName())
            .setBot(isBot())
            .setImportant(isImportant())
            .setUri(getUri())
            .setIcon(ImageManager.getIcon(AppContext.getContext(), getImage(),
                  TextFormatter.getIconSize(), TextFormatter.getIconSize()))
            .build());
   }

   // Applies the default values of the arguments selected by the mask
   public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant, String uri, int mask, DefaultConstructorMarker marker) {
      // Mask bits are 1 useHtml, 2 name, 4 image, 8 isBot, 16 isImportant and 32 uri. A set bit
      // replaces the argument with false, "" for the name, or null. For example, mask 60 keeps
      // useHtml and name and clears the image, both flags and the uri.
      this((mask & 1) != 0 ? false : useHtml,
            (mask & 2) != 0 ? "" : name,
            (mask & 4) != 0 ? null : image,
            (mask & 8) != 0 ? false : isBot,
            (mask & 16) != 0 ? false : isImportant,
            (mask & 32) != 0 ? null : uri);
   }

   public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot, boolean isImportant) {
      this(useHtml, name, image, isBot, isImportant, (String)null, 32, (DefaultConstructorMarker)null);
   }

   public NotificationInfoPerson(boolean useHtml, String name, String image, boolean isBot) {
      this(useHtml, name, image, isBot, false, (String)null, 48, (DefaultConstructorMarker)null);
   }

   public NotificationInfoPerson(boolean useHtml, String name, String image) {
      this(useHtml, name, image, false, false, (String)null, 56, (DefaultConstructorMarker)null);
   }

   public NotificationInfoPerson(boolean useHtml, String name) {
      this(useHtml, name, (String)null, false, false, (String)null, 60, (DefaultConstructorMarker)null);
   }

   public NotificationInfoPerson(boolean useHtml) {
      this(useHtml, (String)null, (String)null, false, false, (String)null, 62, (DefaultConstructorMarker)null);
   }

   public NotificationInfoPerson() {
      // Mask 63 defaults every field, so the name becomes "" and not the null passed here.
      this(false, (String)null, (String)null, false, false, (String)null, 63, (DefaultConstructorMarker)null);
   }

   public final Message getMessage(String text, long time) {
      if (AndroidVersion.isBelow(24)) {
         return null;
      } else {
         CharSequence sequence = (CharSequence)TextFormatter.format(text, this.useHtml);
         // A null formatted text becomes "", so a person can still produce a message with no text.
         if (sequence == null) {
            sequence = "";
         }

         // Below API 28 the sender is only the formatted name, so the image, bot, importance and
         // uri settings are not used.
         return (Message)(AndroidVersion.isAtLeast(28) ? new Message(sequence, time, (Person)this.getPerson()) : new Message(sequence, time, (CharSequence)TextFormatter.format(this.name, this.useHtml)));
      }
   }

   private final Person getPerson() {
      return (Person)this.personDelegate.getValue();
   }

   public final String getImage() {
      return this.image;
   }

   public final String getName() {
      return this.name;
   }

   public final String getUri() {
      return this.uri;
   }

   public final boolean getUseHtml() {
      return this.useHtml;
   }

   public final boolean isBot() {
      return this.isBot;
   }

   public final boolean isImportant() {
      return this.isImportant;
   }

   public final void setUseHtml(boolean useHtml) {
      this.useHtml = useHtml;
   }
}
