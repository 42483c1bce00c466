/*
 * A chat message made of a sender, text, time and optional image URL. On the first getMessage call
 * it converts itself into a platform MessagingStyle.Message, and the Lazy caches the result. The
 * conversion returns null below API 24 and needs text or an image. It asks the
 * NotificationInfoPerson to build the Message from the text and time, then attaches the image as a
 * local data URI. The shorter constructors fill trailing arguments with defaults through a bit
 * mask.
 */
package com.fenvolia.common8;

import android.app.Notification.MessagingStyle.Message;
import android.support.annotation.Keep;

import com.fenvolia.common.ActivityUtil;
import com.fenvolia.common.AppContext;
import com.fenvolia.common.web.ImageManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class NotificationInfoMessage {
   private final String image;
   private boolean useHtml;
   private final NotificationInfoPerson person;
   private final String text;
   private final long time;
   /**
    * Transient, so serialization skips the cached platform Message and keeps only the plain
    * fields.
    */
   private final transient Lazy<Message> messageDelegate;

   public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image) {
      this.useHtml = useHtml;
      this.person = person;
      this.text = text;
      this.time = time;
      this.image = image;
      this.messageDelegate = LazyKt.lazy(new Function0<Message>() {
         @Override
         public Message invoke() {
            try {
               if (AndroidVersion.isBelow(24)) {
                  return null;
               }
               CharSequence image = getImage();
               String text;
               // With a non-empty image, a null text becomes "" so the message can carry only the
               // image. Without an image, a null text stays null and the check below throws.
               if (image != null && image.length() > 0) {
                  text = getText();
                  if (text == null) {
                     text = "";
                  }
               } else {
                  text = getText();
               }
               // For example, null text and null image throw here. Null text with an image URL
               // never reaches the throw, because the branch above already replaced the text with
               // "".
               if (text == null && getImage() == null) {
                  throw new NotificationInfoException("Message must have either text or image");
               }
               Message message = getPerson().getMessage(text, getTime());
               String imageUrl = getImage();
               if (imageUrl != null && message != null) {
                  // The image URL is resolved by ImageManager into a local data URI with a
                  // wildcard image MIME type.
                  message.setData("image/*", ImageManager.getImageLocalDataUri(AppContext.getContext(), imageUrl));
               }
               return message;
            } catch (Throwable throwable) {
               // Every failure, the missing-content exception included, leaves getMessage
               // unchanged, without wrapping.
               throw this.<RuntimeException>rethrow(throwable);
            }
         }

         // Passes checked exceptions through unchanged
         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      });
   }

   // Applies the default values of the arguments selected by the mask
   public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time, String image, int mask, DefaultConstructorMarker marker) {
      // Mask bits are 1 useHtml, 2 person, 4 text, 8 time and 16 image. A set bit replaces the
      // argument with its default. The default person inherits the same useHtml value and gets
      // mask 62, so its name is "" and not null. For example, mask 24 keeps the person and text,
      // sets time to ActivityUtil.getCurrentTime() and sets image to null.
      this((mask & 1) != 0 ? false : useHtml,
            (mask & 2) != 0 ? new NotificationInfoPerson((mask & 1) != 0 ? false : useHtml, (String)null, (String)null, false, false, (String)null, 62, (DefaultConstructorMarker)null) : person,
            (mask & 4) != 0 ? null : text,
            (mask & 8) != 0 ? ActivityUtil.getCurrentTime() : time,
            (mask & 16) != 0 ? null : image);
   }

   public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text, long time) {
      // Mask 16 keeps the given time and drops the image.
      this(useHtml, person, text, time, (String)null, 16, (DefaultConstructorMarker)null);
   }

   public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person, String text) {
      // The 0L passed here is ignored because mask bit 8 is set, so the message is stamped with
      // the current time.
      this(useHtml, person, text, 0L, (String)null, 24, (DefaultConstructorMarker)null);
   }

   public NotificationInfoMessage(boolean useHtml, NotificationInfoPerson person) {
      this(useHtml, person, (String)null, 0L, (String)null, 28, (DefaultConstructorMarker)null);
   }

   public NotificationInfoMessage(boolean useHtml) {
      this(useHtml, (NotificationInfoPerson)null, (String)null, 0L, (String)null, 30, (DefaultConstructorMarker)null);
   }

   public NotificationInfoMessage() {
      // Mask 31 defaults every argument: useHtml false, a default person, null text, current time
      // and no image.
      this(false, (NotificationInfoPerson)null, (String)null, 0L, (String)null, 31, (DefaultConstructorMarker)null);
   }

   public final String getImage() {
      return this.image;
   }

   public final Message getMessage() {
      return (Message)this.messageDelegate.getValue();
   }

   public final NotificationInfoPerson getPerson() {
      return this.person;
   }

   public final String getText() {
      return this.text;
   }

   public final long getTime() {
      return this.time;
   }

   public final boolean getUseHtml() {
      return this.useHtml;
   }

   public final void setUseHtml(boolean useHtml) {
      this.useHtml = useHtml;
   }
}
