/*
 * Wraps Android dialogs (lists, icon grids, messages, confirmations, yes/no, three-way choices and
 * text input) as RxJava Singles. Each dialog Single is built with Single.create and subscribed on
 * RxThreads.mainThread(); the dialog's callbacks close over the emitter, so a button press emits a
 * value and a dismissal usually emits a CancelledException through emitCancelled. Choice methods
 * map each element to a ListItem, show the dialog, then flatMap the picked ListItem back to the
 * original element by comparing ids. The app, icon pack, icon, TTS locale and notification channel
 * pickers load their data first and then feed choose or chooseFromGrid. handleError and the
 * consumer factories let subscribers treat cancellation as a non-error.
 */
package com.fenvolia.reactive.rx.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.AppInfo;
import com.fenvolia.common.AppInfoList;
import com.fenvolia.common.ListUtil;
import com.fenvolia.common.TtsInitializer;
import com.fenvolia.common.Util;
import com.fenvolia.common.dialogs.Dialog3Choices;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;

import choosers.AppIconUri;
import choosers.AppListItem;
import choosers.ChoiceDialog;
import choosers.GridChoiceDialog;
import choosers.IconPackIconUri;
import choosers.ListItem;
import choosers.ListItems;

import dialogs.ConfirmDialogs;
import dialogs.InputDialogs;
import dialogs.MessageDialog;
import dialogs.ProgressHelper;
import dialogs.SimpleAlerts;

import errors.CancelledException;

import functions.ThrowingFunction;
import functions.ThrowingSupplier;

import iconpacks.IconPack;
import iconpacks.IconPackManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Predicate;

import reactiveutil.RxThreads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DialogRx {

    /**
     * Runs the mapper again on every element and returns the first one whose id equals the picked
     * item's id, so when two elements share an id the earlier one wins. If none matches, the
     * result is the cancellation error. Any exception from the mapper surfaces as the error of the
     * flatMap.
     */
    private static SingleSource findSelectedItem(final Collection collection, final ThrowingFunction toListItem, final ListItem selected) throws Exception {
        for (Object obj : collection) {
            if (((ListItem) toListItem.call(obj)).getId().equals(selected.getId())) {
                return Single.just(obj);
            }
        }
        return cancelledSingle();
    }

    /**
     * A null selection from the list dialog counts as a cancellation, not as a value.
     */
    private static void emitListSelection(SingleEmitter emitter, ListItem selected) {
        if (selected != null) {
            emitter.onSuccess(selected);
        } else {
            emitCancelled(emitter);
        }
    }

    /**
     * Builds the locale list differently by API level and hands it to chooseLocale, which sorts it
     * and may auto-select a lone entry.
     */
    private static SingleSource chooseFromTtsLanguages(Activity activity, TextToSpeech textToSpeech) throws Exception {
        List<Locale> locales = new ArrayList<>();
        if (AndroidVersion.isBelow(21)) {
            for (Locale locale : Locale.getAvailableLocales()) {
                // Only an exact language, country and variant match is kept, so a locale the
                // engine supports merely at language level is dropped.
                if (textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                    locales.add(locale);
                }
            }
        } else {
            locales.addAll(textToSpeech.getAvailableLanguages());
        }
        return chooseLocale(activity, locales);
    }

    /**
     * The progress dialog is created before subscription. doFinally on the background step
     * dismisses it when that step ends or is disposed, and chooseFromApps also dismisses it before
     * the grid opens.
     */
    public static Single<AppInfo> chooseApp(Activity activity, AppChoiceArgs appChoiceArgs) {
        ProgressHelper loading = ProgressHelper.createActivityProgress(activity, "Getting installed apps...");
        return RxThreads.background().doFinally(loading::dismiss).flatMap(o -> chooseFromApps(appChoiceArgs, activity, loading, o));
    }

    // Signals cancellation unless the subscriber is already gone
    public static void emitCancelled(SingleEmitter emitter) {
        // Calling onError on a disposed emitter would send the error to RxJava's global error
        // handler, so it is skipped once the subscriber is gone.
        if (!emitter.isDisposed()) {
            emitter.onError(createCancelledException());
        }
    }

    /**
     * Unlike chooseWithOptions, there is no empty-collection or single-element shortcut here: an
     * empty collection still opens an empty grid. Elements whose mapped id is empty are left out
     * of the grid.
     */
    public static <T> Single<T> chooseFromGrid(Activity activity, ChoiceArgs<T> choiceArgs) {
        ListItems items = new ListItems();
        ThrowingFunction toListItem = choiceArgs.getItemMapper();
        String title = choiceArgs.getTitle();
        Collection<T> collection = choiceArgs.getItems();
        for (T obj : collection) {
            try {
                ListItem item = (ListItem) toListItem.call(obj);
                // Items without an id could never be matched back to their element, so they are
                // not offered.
                if (Util.isNotEmpty(item.getId())) {
                    items.add(item);
                }
            } catch (Exception exception) {
                // A mapper failure ends the whole choice before any dialog is shown.
                return Single.error(exception);
            }
        }
        items.setSort(choiceArgs.isSort());
        // The selection is resolved through findSelectedNonEmptyItem, which skips the same
        // empty-id elements that were hidden above.
        return showGridDialog(activity, title, items, choiceArgs.getColumns()).flatMap(selected -> findSelectedNonEmptyItem(collection, toListItem, selected));
    }

    /**
     * Single.create defers showing the dialog until subscription, and subscribeOn runs that body
     * on the RxThreads.mainThread() scheduler. The result is the ListItem itself, or a
     * cancellation when the grid reports null.
     */
    public static Single<ListItem> showGridDialog(final Activity activity, final String title, final ListItems items, final Integer columns) {
        return Single.<ListItem>create(emitter -> showGridChoiceDialog(activity, title, items, columns, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * The caller's list is sorted in place, so it must be modifiable and its order changes for the
     * caller too. A single locale is returned without a dialog because choose auto-selects lone
     * entries.
     */
    public static Single<Locale> chooseLocale(Activity activity, List<Locale> list) {
        Collections.sort(list, (locale, other) -> compareByDisplayName(locale, other));
        return choose(activity, "Choose Language", false, list, locale -> toLocaleListItem(locale));
    }

    /**
     * Returns true for null and for cancellation, and false for every other error, whether or not
     * it was shown. An error with an empty message is neither logged nor toasted.
     */
    public static boolean handleError(Throwable th) {
        if (th == null) {
            return true;
        }
        if (th instanceof CancelledException) {
            return true;
        }
        String message = th.getMessage();
        if (Util.isNotEmpty(message)) {
            Log.e("RxError", Log.getStackTraceString(th));
            Util.showToast(AppContext.getContext(), message);
        }
        return false;
    }

    /**
     * Channels are shown by name and matched back by channel id. A single channel is returned
     * without a dialog because choose auto-selects lone entries.
     */
    public static Single<NotificationChannel> chooseNotificationChannel(final Activity activity) {
        List notificationChannels = NotificationInfo.getNotificationChannels();
        if (notificationChannels != null) {
            if (notificationChannels.size() != 0) {
                return choose(activity, "Notification Channel", false, notificationChannels, new ThrowingFunction<NotificationChannel, ListItem>() {
                    @Override
                    public ListItem call(NotificationChannel notificationChannel) throws Exception {
                        return new ListItem
                                (
                                        notificationChannel.getId(),
                                        notificationChannel.getName().toString(),
                                        null
                                );
                    }
                });
            }
        }
        // Reached when the channel list is null or empty.
        Util.showToast
                (
                        activity,
                        "No notification channels exist yet. A new one will be created for you."
                );
        // The channel is only constructed here; nothing in this method registers it with
        // NotificationManager.
        return Single.just(new NotificationChannel("Default Notifications", "Something", NotificationManager.IMPORTANCE_LOW));
    }

    /**
     * doFinally sits on the icon stream, so the progress closes once all icons are collected,
     * before toList hands them to the sorted grid.
     */
    private static Single<IconPack.Icon> chooseIconFromPack(Activity activity, IconPack iconPack) {
        ProgressHelper loading = ProgressHelper.createActivityProgress(activity, "Loading icons in " + iconPack.name + "...");
        return iconPack.getIcons().doFinally(loading::dismiss).toList().flatMap(list -> chooseFromIcons(iconPack, activity, list));
    }

    /**
     * Two stages: pick a pack, then pick an icon from it. The first progress dialog is tied to the
     * whole chooseIconPack Single, which includes the pack-choice dialog.
     */
    public static Single<IconPack.Icon> chooseIcon(Activity activity) {
        ProgressHelper loading = ProgressHelper.createActivityProgress(activity, "Loading available icon packs...");
        return chooseIconPack(activity).doFinally(loading::dismiss).flatMap(iconPack -> onIconPackChosen(activity, iconPack));
    }

    /**
     * A null or empty collection cancels at once with no dialog. With autoSelectSingle and exactly
     * one element, that element is emitted without calling the mapper. For example, a one-element
     * list emits the element when the flag is true but still shows a one-row dialog when it is
     * false. Unlike the grid, items with empty ids are kept.
     */
    public static <T> Single<T> chooseWithOptions(Activity activity, String title, boolean multiline, Collection<T> collection, final ThrowingFunction<T, ListItem> toListItem, final boolean sort, boolean autoSelectSingle) {
        if (collection == null || collection.size() == 0) {
            return cancelledSingle();
        }
        if (autoSelectSingle && collection.size() == 1) {
            return Single.just(collection.iterator().next());
        }
        ListItems items = new ListItems();
        for (T item : collection) {
            try {
                items.add((ListItem) toListItem.call(item));
            } catch (Exception exception) {
                return Single.error(exception);
            }
        }
        items.setSort(sort);
        // Resolution compares ids without the empty-id check used by the grid path.
        return showListDialog(activity, title, multiline, items).flatMap(selected -> findSelectedItem(collection, toListItem, selected));
    }

    /**
     * Emits the picked ListItem; emitListSelection turns a null pick into a cancellation.
     */
    public static Single<ListItem> showListDialog(final Activity activity, final String title, final boolean multiline, final ListItems items) {
        return Single.<ListItem>create(emitter -> showListChoiceDialog(activity, title, items, multiline, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static Single<DialogButton> showMessage(MessageArgs messageArgs) {
        // When MessageDialog.shouldShow rejects this key, the Single emits Ok at once and no
        // dialog appears.
        if (!MessageDialog.shouldShow(messageArgs.getActivity(), messageArgs.getKey())) {
            return Single.just(DialogButton.Ok);
        }
        boolean showCloseButton = messageArgs.isShowCloseButton();
        // The result is Ok or Close. Dismissing the dialog gives Close only when cancelAsClose is
        // set, and the cancellation error otherwise.
        return Single.<DialogButton>create(emitter -> showMessageDialog(messageArgs, showCloseButton, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * The value from RxThreads.background() is ignored; it only moves this work off the dialog
     * thread. A supplied Single is waited on with blockingGet, which blocks the current thread
     * until the apps arrive.
     */
    private static SingleSource chooseFromApps(AppChoiceArgs appChoiceArgs, Activity activity, ProgressHelper loading, Object obj) throws Exception {
        ThrowingSupplier<Single<AppInfoList>> appsSupplier = appChoiceArgs.getAppsSupplier();
        // The includeSystem and onlyLaunchable flags are used only when no supplier is set; the
        // filter below applies to either source.
        AppInfoList apps = appsSupplier != null ? appsSupplier.call().blockingGet() : Util.getInstalledApps(activity, appChoiceArgs.isOnlyLaunchable(), appChoiceArgs.isIncludeSystem());
        ThrowingFunction filter = appChoiceArgs.getFilter();
        if (filter != null) {
            apps = new AppInfoList(ListUtil.filter(apps, filter));
        }
        // Dismissed explicitly so the progress is gone before the grid opens, not only when the
        // outer doFinally fires.
        loading.dismiss();
        return chooseFromGrid(activity, new ChoiceArgs<>("Select App", apps, app -> toAppListItem(app)).setSort(true));
    }

    /**
     * Mirrors the grid filter: elements with an empty mapped id are skipped, so they can never be
     * matched.
     */
    private static SingleSource findSelectedNonEmptyItem(Collection collection, ThrowingFunction toListItem, ListItem selected) throws Exception {
        for (Object obj : collection) {
            ListItem item = (ListItem) toListItem.call(obj);
            if (Util.isNotEmpty(item.getId()) && item.getId().equals(selected.getId())) {
                return Single.just(obj);
            }
        }
        return cancelledSingle();
    }

    /**
     * A null pick from the grid dialog counts as a cancellation.
     */
    private static void emitGridSelection(SingleEmitter emitter, ListItem selected) {
        if (selected != null) {
            emitter.onSuccess(selected);
        } else {
            emitCancelled(emitter);
        }
    }

    /**
     * The icon name is both id and label, so duplicate names within a pack resolve to the first
     * icon. The image URI combines the pack's package name with the icon name.
     */
    private static ListItem toIconListItem(IconPack iconPack, IconPack.Icon icon) throws Exception {
        String name = icon.getName();
        return new ListItem
                (
                        name,
                        name,
                        IconPackIconUri.get(iconPack.packageName, name).toString()
                );
    }

    private static SingleSource chooseFromIcons(IconPack iconPack, Activity activity, List<IconPack.Icon> list) throws Exception {
        return chooseFromGrid
                (
                        activity,
                        new ChoiceArgs<>
                                (
                                        "Icon",
                                        list,
                                        icon -> toIconListItem(iconPack, icon)
                                ).setSort(true)
                );
    }

    private static SingleSource chooseFromIconPacks(Activity activity, List<IconPack> list) throws Exception {
        // Exactly one pack is returned without a dialog. An empty list goes through choose, and
        // chooseWithOptions turns it into a cancellation.
        if (list.size() == 1) {
            return Single.just((IconPack) list.get(0));
        } else {
            return choose(activity, "Choose Icon Pack", false, list, iconPack -> toIconPackListItem(iconPack));
        }
    }

    /**
     * Turns a dismissal into either a Close result or a cancellation, depending on the args.
     */
    private static void onMessageCancelled(MessageArgs messageArgs, SingleEmitter emitter) {
        if (messageArgs.isCancelAsClose()) {
            emitter.onSuccess(DialogButton.Close);
        } else {
            emitCancelled(emitter);
        }
    }

    private static void showMessageDialog(MessageArgs messageArgs, boolean showCloseButton, SingleEmitter emitter) throws Exception {
        MessageDialog dialog = new MessageDialog
                (
                        messageArgs.getActivity(),
                        messageArgs.getKey(),
                        messageArgs.getTitle(),
                        messageArgs.getText(),
                        messageArgs.isHtml(),
                        showCloseButton ? (() -> onMessageClose(emitter)) : null,
                        () -> onMessageOk(emitter),
                        () -> onMessageCancelled(messageArgs, emitter),
                        messageArgs.getOkButtonText(),
                        messageArgs.getCloseButtonText()
                );
        dialog.showAsync();
    }

    /**
     * confirm never emits false: the positive button gives true and the other path is a
     * cancellation error.
     */
    private static void onConfirmOk(SingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onConfirmCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showConfirmDialog(Activity activity, String title, String message, SingleEmitter emitter) throws Exception {
        SimpleAlerts.showAlertAsync
                (
                        activity,
                        title,
                        message,
                        () -> onConfirmOk(emitter),
                        () -> onConfirmCancel(emitter)
                );
    }

    /**
     * Same outcomes as the Activity version, but usable from any Context.
     */
    private static void onContextConfirmOk(SingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onContextConfirmCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showContextConfirmDialog(Context context, String title, String message, SingleEmitter emitter) throws Exception {
        SimpleAlerts.showAlertAsync
                (
                        context,
                        title,
                        message,
                        () -> onContextConfirmOk(emitter),
                        () -> onContextConfirmCancel(emitter)
                );
    }

    /**
     * The emitter is completed from the dialog's selection callback, not from this method.
     */
    private static void showListChoiceDialog(Activity activity, String title, ListItems items, boolean multiline, SingleEmitter emitter) throws Exception {
        ChoiceDialog.show
                (
                        activity,
                        title,
                        items,
                        selected -> emitListSelection(emitter, selected),
                        multiline
                );
    }

    private static void onThreeChoicesCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    /**
     * Each button maps to one ThreeChoices constant in order; dismissal is a cancellation.
     */
    private static void showThreeChoicesDialog(Context context, String title, String message, String choiceOne, String choiceTwo, String choiceThree, SingleEmitter emitter) throws Exception {
        Dialog3Choices.show
                (
                        context,
                        title,
                        message,
                        choiceOne,
                        choiceTwo,
                        choiceThree,
                        () -> onChoiceOne(emitter),
                        () -> onChoiceTwo(emitter),
                        () -> onChoiceThree(emitter),
                        () -> onThreeChoicesCancel(emitter)
                );
    }

    private static void onChoiceOne(SingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.one);
    }

    private static void onChoiceTwo(SingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.two);
    }

    private static void onChoiceThree(SingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.three);
    }

    /**
     * Unlike confirm, the negative button here is a real false value; only dismissal is a
     * cancellation.
     */
    private static void onCustomYes(SingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onCustomNo(SingleEmitter emitter) {
        emitter.onSuccess(false);
    }

    private static void onCustomCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    /**
     * The exception is created when this method is called, so each cancelled Single carries its
     * own instance.
     */
    public static <T> Single<T> cancelledSingle() {
        return Single.error(createCancelledException());
    }

    private static void showCustomYesNoDialog(Activity activity, String title, String message, String yesText, String noText, SingleEmitter emitter) throws Exception {
        ConfirmDialogs.showConfirmDialog
                (
                        activity,
                        title,
                        message,
                        yesText,
                        noText,
                        () -> onCustomYes(emitter),
                        () -> onCustomNo(emitter),
                        () -> onCustomCancel(emitter)
                );
    }

    /**
     * askYesNo emits true for Yes and false for No; only dismissal errors.
     */
    private static void onYes(SingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    /**
     * A new instance on every call; cancellation is detected by type in handleError, not by
     * identity.
     */
    public static CancelledException createCancelledException() {
        return new CancelledException();
    }

    private static void onNo(SingleEmitter emitter) {
        emitter.onSuccess(false);
    }

    private static void onYesNoCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    /**
     * Same three-way handling as the custom variant, with fixed Yes and No labels.
     */
    private static void showYesNoDialog(Activity activity, String title, String message, SingleEmitter emitter) throws Exception {
        ConfirmDialogs.showConfirmDialog
                (
                        activity,
                        title,
                        message,
                        "Yes",
                        "No",
                        () -> onYes(emitter),
                        () -> onNo(emitter),
                        () -> onYesNoCancel(emitter)
                );
    }

    public static Predicate<Throwable> errorHandler() {
        // Adapts handleError to a Predicate: true for null or cancellation, false for other
        // errors.
        return DialogRx::handleError;
    }

    /**
     * For subscribe with a BiConsumer: the success value is ignored, and only a non-null error
     * reaches handleError, whose result is discarded.
     */
    public static <T> BiConsumer<T, Throwable> handleErrorConsumer() {
        return (obj, th) -> handleErrorIfAny(obj, th);
    }

    /**
     * Emits true or a cancellation error, never false.
     */
    public static Single<Boolean> confirm(Activity activity, String title, String message) {
        return Single.<Boolean>create(emitter -> showConfirmDialog(activity, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static Single<Boolean> confirmInContext(final Context context, final String title, final String message) {
        return Single.<Boolean>create(emitter -> showContextConfirmDialog(context, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * No sorting, but a single element is still auto-selected through chooseWithSort.
     */
    public static <T> Single<T> choose(Activity activity, String title, boolean multiline, Collection<T> collection, ThrowingFunction<T, ListItem> toListItem) {
        return chooseWithSort(activity, title, multiline, collection, toListItem, false);
    }

    /**
     * Unlike handleErrorConsumer, cancellations are not filtered here; every non-null error,
     * CancelledException included, goes to Util.handleException.
     */
    public static <T> BiConsumer<T, Throwable> logErrorConsumer() {
        return (obj, th) -> logErrorIfAny(obj, th);
    }

    public static Single<IconPack> chooseIconPack(Activity activity) {
        // The pack stream is collected into a list before the zero, one or many decision in
        // chooseFromIconPacks.
        return IconPackManager.getInstance().getIconPacks(false).toList().flatMap(list -> chooseFromIconPacks(activity, list));
    }

    /**
     * Always auto-selects a single element; callers who need a dialog for one element must use
     * chooseWithOptions.
     */
    public static <T> Single<T> chooseWithSort(final Activity activity, final String title, final boolean multiline, final Collection<T> collection, final ThrowingFunction<T, ListItem> toListItem, final boolean sort) {
        return chooseWithOptions(activity, title, multiline, collection, toListItem, sort, true);
    }

    /**
     * Emits the entered text through emitter::onSuccess; cancelling the input is a cancellation
     * error.
     */
    public static Single<String> getInput(final Activity activity, final String title, final String message, final String defaultValue) {
        return Single.<String>create(emitter -> showInputDialog(activity, title, message, defaultValue, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * Takes a Context rather than an Activity, so it can be shown from anywhere a Context is
     * available.
     */
    public static Single<ThreeChoices> chooseOfThree(final Context context, final String title, final String message, final String choiceOne, final String choiceTwo, final String choiceThree) {
        return Single.<ThreeChoices>create(emitter -> showThreeChoicesDialog(context, title, message, choiceOne, choiceTwo, choiceThree, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * The package name serves as the id, so apps are matched back by package and the first app
     * with a given package wins.
     */
    private static ListItem toAppListItem(AppInfo app) throws Exception {
        return new AppListItem(app.getPackageName(), app.getName());
    }

    /**
     * Marked for API 21 because of getAvailableLanguages. The AndroidVersion check in
     * chooseFromTtsLanguages keeps older devices on the probing path.
     */
    @TargetApi(21)
    public static Single<Locale> chooseTtsLocale(final Activity activity) {
        // The engine is created first; the chooser then reads its languages by API level.
        return TtsInitializer.createTextToSpeech(activity).flatMap(textToSpeech -> chooseFromTtsLanguages(activity, textToSpeech));
    }

    public static Single<Boolean> askYesNoCustom(Activity activity, String title, String message, String yesText, String noText) {
        return Single.<Boolean>create(emitter -> showCustomYesNoDialog(activity, title, message, yesText, noText, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static Single<Boolean> askYesNo(final Activity activity, final String title, final String message) {
        return Single.<Boolean>create(emitter -> showYesNoDialog(activity, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * Forwards the column count unchanged to GridChoiceDialog and completes the emitter from its
     * selection callback.
     */
    private static void showGridChoiceDialog(Activity activity, String title, ListItems items, Integer columns, SingleEmitter emitter) throws Exception {
        GridChoiceDialog.show(
                activity,
                title,
                items,
                columns,
                selected -> emitGridSelection(emitter, selected)
        );
    }

    /**
     * The value is ignored; only a non-null error is passed to handleError.
     */
    private static void handleErrorIfAny(Object obj, Throwable th) throws Exception {
        if (th != null) {
            handleError(th);
        }
    }

    private static void logErrorIfAny(Object obj, Throwable th) throws Exception {
        if (th != null) {
            Util.handleException(th);
        }
    }

    /**
     * The pack's package name is the id, and its app icon URI supplies the picture.
     */
    private static ListItem toIconPackListItem(IconPack iconPack) throws Exception {
        String packageName = iconPack.packageName;
        return new ListItem(
                packageName,
                iconPack.name,
                AppIconUri.get(packageName).toString()
        );
    }

    /**
     * Starts the second stage once a pack is picked, with its own progress dialog while icons
     * load.
     */
    private static SingleSource onIconPackChosen(final Activity activity, IconPack iconPack) throws Exception {
        return chooseIconFromPack(activity, iconPack);
    }

    private static void onInputCancel(SingleEmitter emitter) {
        emitCancelled(emitter);
    }

    /**
     * Cancelling the input dialog ends the Single with the cancellation error instead of an empty
     * string.
     */
    private static void showInputDialog(Activity activity, String title, String message, String defaultValue, SingleEmitter emitter) throws Exception {
        InputDialogs.showInputDialogSimple(
                activity,
                title,
                message,
                defaultValue,
                emitter::onSuccess,
                () -> onInputCancel(emitter)
        );
    }

    /**
     * Close comes from the close button; a dismissal can also produce Close through
     * onMessageCancelled.
     */
    private static void onMessageClose(SingleEmitter emitter) {
        emitter.onSuccess(DialogButton.Close);
    }

    private static void onMessageOk(SingleEmitter emitter) {
        emitter.onSuccess(DialogButton.Ok);
    }

    /**
     * String.compareTo compares UTF-16 code units, so it is case-sensitive: "Zulu" sorts before
     * "español" because 'Z' (90) is below 'e' (101).
     */
    private static int compareByDisplayName(Locale locale, Locale other) {
        return locale.getDisplayName().compareTo(other.getDisplayName());
    }

    private static ListItem toLocaleListItem(Locale locale) throws Exception {
        // The id is Locale.toString(), for example "en_US" for English (United States). The label
        // is the display name in the default locale.
        return new ListItem(locale.toString(), locale.getDisplayName(), null);
    }

    /**
     * Ok is also what showMessage emits when the dialog is suppressed for its key.
     */
    public enum DialogButton {
        Ok,
        Close
    }

    /**
     * Only activity, key and text are set by the constructor. The title and button texts stay
     * null, html and cancelAsClose stay false, and showCloseButton starts true.
     */
    public static class MessageArgs {
        private Activity activity;
        private String key;
        private String title;
        private String text;
        private boolean html;
        private boolean cancelAsClose;
        /**
         * With the default of true, showMessageDialog always passes a close callback.
         */
        private boolean showCloseButton = true;
        private String okButtonText;
        private String closeButtonText;

        public MessageArgs(Activity activity,
                           String key,
                           String text) {
            this.activity = activity;
            this.key = key;
            this.text = text;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        public String getCloseButtonText() {
            return closeButtonText;
        }

        public String getOkButtonText() {
            return okButtonText;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCancelAsClose() {
            return cancelAsClose;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }

        public boolean isHtml() {
            return html;
        }
    }

    /**
     * setSort returns this so it can be chained after the constructor, as the app and icon pickers
     * do. columns is an int that starts at 0 and is boxed when passed to the grid.
     */
    public static class ChoiceArgs<T> {
        private String title;
        private Collection<T> items;
        private ThrowingFunction<T, ListItem> itemMapper;
        private boolean sort;
        private int columns;

        public ChoiceArgs(String title, Collection<T> items, ThrowingFunction<T, ListItem> itemMapper) {
            this.title = title;
            this.items = items;
            this.itemMapper = itemMapper;
        }

        public boolean isSort() {
            return sort;
        }

        public ThrowingFunction<T, ListItem> getItemMapper() {
            return itemMapper;
        }

        public int getColumns() {
            return columns;
        }

        public Collection<T> getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        public ChoiceArgs<T> setSort(boolean sort) {
            this.sort = sort;
            return this;
        }
    }

    /**
     * The two flags feed Util.getInstalledApps only when appsSupplier is null, while filter
     * narrows the apps from either source.
     */
    public static class AppChoiceArgs {
        private boolean includeSystem;
        private boolean onlyLaunchable;
        private ThrowingFunction<AppInfo, Boolean> filter;
        private ThrowingSupplier<Single<AppInfoList>> appsSupplier;

        public AppChoiceArgs(boolean includeSystem, boolean onlyLaunchable) {
            this.includeSystem = includeSystem;
            this.onlyLaunchable = onlyLaunchable;
        }

        public ThrowingSupplier<Single<AppInfoList>> getAppsSupplier() {
            return appsSupplier;
        }

        public ThrowingFunction<AppInfo, Boolean> getFilter() {
            return filter;
        }

        public boolean isOnlyLaunchable() {
            return onlyLaunchable;
        }

        public boolean isIncludeSystem() {
            return includeSystem;
        }
    }

    /**
     * one, two and three correspond to the first, second and third button of chooseOfThree.
     */
    public enum ThreeChoices {
        one,
        two,
        three
    }
}
