/*
 * Robolectric tests for the Rx dialog helpers in DialogRx. Each helper is subscribed with test(),
 * which shows its dialog. The tests then find that dialog with next(), act on it, and assert what
 * the observer received. waitFor idles the main looper, polling for up to five seconds, because
 * some helpers load on background threads and post results back. Choosers, yes/no and input
 * prompts, cancellation, error handling and the don't-show-again message are each checked through
 * this flow.
 */
package com.fenvolia.reactive.rx.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvolia.common.AppInfo;
import com.fenvolia.common.IdResources;
import com.fenvolia.reactive.rx.util.DialogRx.DialogButton;
import com.fenvolia.reactive.rx.util.DialogRx.ThreeChoices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import choosers.ListItem;
import errors.CancelledException;
import iconpacks.IconPack;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class DialogRxTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until done holds (background threads may post to it). */
    public static void waitFor(BooleanSupplier done) {
        // The condition is checked after every idle, with a 10 ms sleep so background work can
        // post to the looper. waitFor(() -> true) is a single idle pass.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next shown dialog other than previous and other than a progress dialog. */
    public static AlertDialog next(Dialog previous) {
        // The previous dialog is excluded because getLatestDialog still returns it until the new
        // one is shown. Progress dialogs shown while loading are also skipped.
        waitFor(() -> { Dialog d = ShadowDialog.getLatestDialog(); return d != previous && d != null && d.isShowing() && !(d instanceof ProgressDialog); });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the adapter position by ListItem id rather than by index, clicks it, then idles so the
     * emission arrives. It fails if no item has that id.
     */
    private static void pick(AdapterView<?> view, String id) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (((ListItem) view.getAdapter().getItem(i)).getId().equals(id)) {
                view.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        fail("no item " + id);
    }

    /**
     * Registers a package with a fixed label in the shadow package manager, so the app chooser can
     * list it.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Idles after the click because the observer receives its value through the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor(() -> true);
    }

    @Test
    public void choosersEmitThePickedItem() {
        TestObserver<String> list = DialogRx.choose(activity, "Pick", false, Arrays.asList("a", "b", "c"), s -> new ListItem(s, s.toUpperCase(), null)).test();
        pick(next(null).getListView(), "b");
        list.assertValue("b");

        install("org.example.tool", "Tool");
        TestObserver<AppInfo> app = DialogRx.chooseApp(activity, new DialogRx.AppChoiceArgs(false, false)).test();
        AlertDialog grid = next(null);
        // The app chooser's content view is itself the adapter view, so it is taken from the
        // shadow instead of getListView().
        pick((AdapterView<?>) shadowOf(grid).getView(), "org.example.tool");
        app.assertValue(a -> a.getPackageName().equals("org.example.tool"));
        // Once a pick is made, none of the progress dialogs shown while loading may still be
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());

        for (String pack : new String[]{"org.example.packa", "org.example.packb"}) {
            install(pack, pack);
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = pack;
            resolveInfo.nonLocalizedLabel = "Pack " + pack;
            // Icon packs are found as packages answering this theme intent, so each package gets a
            // matching ResolveInfo.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), resolveInfo);
        }
        TestObserver<IconPack> iconPack = DialogRx.chooseIconPack(activity).test();
        // next(grid) skips the app chooser, which may still be the latest dialog.
        pick(next(grid).getListView(), "org.example.packb");
        iconPack.assertValue(p -> p.packageName.equals("org.example.packb"));
    }

    @Test
    public void notificationChannelChooserFallsBackWhenThereAreNone() {
        // With no channels, the chooser emits a fallback channel with id "Default Notifications"
        // without a dialog and shows a toast.
        DialogRx.chooseNotificationChannel(activity).test().assertValue(c -> c.getId().equals("Default Notifications"));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No notification channels"));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("one", "One", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("two", "Two", NotificationManager.IMPORTANCE_LOW));
        TestObserver<NotificationChannel> channel = DialogRx.chooseNotificationChannel(activity).test();
        pick(next(null).getListView(), "two");
        channel.assertValue(c -> c.getId().equals("two"));
    }

    @Test
    public void promptsEmitTheAnswer() {
        TestObserver<Boolean> yesNo = DialogRx.askYesNo(activity, "T", "M").test();
        AlertDialog dialog = next(null);
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button carries the default "No" label, and pressing it emits false.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        yesNo.assertValue(false);

        TestObserver<Boolean> custom = DialogRx.askYesNoCustom(activity, "T", "M", "Add", "Replace").test();
        dialog = next(dialog);
        assertEquals("Add", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        custom.assertValue(true);

        TestObserver<Boolean> confirm = DialogRx.confirm(activity, "T", "M").test();
        click(dialog = next(dialog), AlertDialog.BUTTON_POSITIVE);
        confirm.assertValue(true);

        TestObserver<ThreeChoices> three = DialogRx.chooseOfThree(activity, "T", "M", "1", "2", "3").test();
        // The neutral button maps to the third choice.
        click(dialog = next(dialog), AlertDialog.BUTTON_NEUTRAL);
        three.assertValue(ThreeChoices.three);

        TestObserver<String> input = DialogRx.getInput(activity, "T", "M", "old").test();
        dialog = next(dialog);
        // The input dialog's view is a LinearLayout whose first child is the EditText, pre-filled
        // with the given text.
        EditText field = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("old", field.getText().toString());
        field.setText("new");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        input.assertValue("new");
    }

    @Test
    public void closingWithoutAnswerIsASilentCancelOtherErrorsToast() throws Exception {
        TestObserver<String> list = DialogRx.choose(activity, "Pick", false, Arrays.asList("a", "b"), s -> new ListItem(s, s, null)).test();
        AlertDialog dialog = next(null);
        // Dismissing or cancelling the dialog without an answer ends the observer with
        // CancelledException, as does the negative button on the input prompt.
        dialog.dismiss();
        waitFor(() -> true);
        list.assertError(CancelledException.class);

        TestObserver<Boolean> yesNo = DialogRx.askYesNo(activity, "T", "M").test();
        (dialog = next(dialog)).cancel();
        waitFor(() -> true);
        yesNo.assertError(CancelledException.class);

        TestObserver<String> input = DialogRx.getInput(activity, "T", "M", null).test();
        click(next(dialog), AlertDialog.BUTTON_NEGATIVE);
        input.assertError(CancelledException.class);

        // An empty list fails at once with CancelledException, without showing a dialog.
        DialogRx.choose(activity, "Pick", false, Collections.<String>emptyList(), s -> null).test().assertError(CancelledException.class);
        // handleError returns true for a cancellation and shows no toast.
        assertTrue(DialogRx.handleError(input.errors().get(0)));
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Any other error is shown as a toast with its message.
        DialogRx.<Object>handleErrorConsumer().accept(null, new IllegalStateException("boom"));
        waitFor(() -> "boom".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageWithDontShowAgainIsShownOnce() {
        TestObserver<DialogButton> first = DialogRx.showMessage(new DialogRx.MessageArgs(activity, "hint", "Text")).test();
        AlertDialog dialog = next(null);
        ((CheckBox) dialog.findViewById(IdResources.checkDontShowAgain)).setChecked(true);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        first.assertValue(DialogButton.Ok);
        // The same key "hint" with the box checked makes the second call emit Ok without showing
        // anything. The latest dialog therefore stays the first one.
        DialogRx.showMessage(new DialogRx.MessageArgs(activity, "hint", "Text")).test().assertValue(DialogButton.Ok);
        waitFor(() -> true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
