package com.fenvolia.reactive.rx.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.AppInfo;
import com.fenvolia.common.AppInfoList;
import com.fenvolia.common.ListFilter;
import com.fenvolia.common.TextToSpeechLoader;
import com.fenvolia.common.Util;
import com.fenvolia.common.dialogs.Dialog3Choices;
import com.fenvolia.common8.ApiLevel;
import com.fenvolia.common8.NotificationInfo;

import choosers.AppIconUri;
import choosers.AppListItem;
import choosers.ChoiceDialog;
import choosers.GridChoiceDialog;
import choosers.IconPackIconUri;
import choosers.ListItem;
import choosers.ListItems;

import dialogs.ConfirmDialog;
import dialogs.ContextConfirmDialog;
import dialogs.CustomYesNoDialog;
import dialogs.InputDialog;
import dialogs.LoadingDialog;
import dialogs.MessageDialog;
import dialogs.YesNoDialog;

import errors.CancelledException;

import functions.ThrowingFunction;
import functions.ThrowingSupplier;

import iconpacks.IconPack;
import iconpacks.IconPackManager;

import reactive.RxSingle;
import reactive.RxSingleEmitter;
import reactive.RxSingleSource;

import reactivefunctions.RxBiConsumer;
import reactivefunctions.RxPredicate;

import reactiveutil.RxThreads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DialogRx {

    private static RxSingleSource findSelectedItem(final Collection collection, final ThrowingFunction toListItem, final ListItem selected) throws Exception {
        for (Object obj : collection) {
            // Matching is by id only, and every element is mapped again, so the mapper runs twice
            // per item. With duplicate ids the first element in collection order wins. No match
            // ends as a cancellation error.
            if (((ListItem) toListItem.call(obj)).getId().equals(selected.getId())) {
                return RxSingle.just(obj);
            }
        }
        return cancelledSingle();
    }

    /**
     * A null selection means the list dialog closed without a pick, and it is turned into a
     * cancellation error.
     */
    private static void emitListSelection(RxSingleEmitter emitter, ListItem selected) {
        if (selected != null) {
            emitter.onSuccess(selected);
        } else {
            emitCancelled(emitter);
        }
    }

    private static RxSingleSource chooseFromTtsLanguages(Activity activity, TextToSpeech textToSpeech) throws Exception {
        List<Locale> locales = new ArrayList<>();
        // Below API 21 every locale known to the JVM is probed one at a time; from 21 on, the
        // engine's own list is used.
        if (ApiLevel.isBelow(21)) {
            for (Locale locale : Locale.getAvailableLocales()) {
                // 2 is TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                if (textToSpeech.isLanguageAvailable(locale) == 2) {
                    locales.add(locale);
                }
            }
        } else {
            locales.addAll(textToSpeech.getAvailableLanguages());
        }
        return chooseLocale(activity, locales);
    }

    public static RxSingle<AppInfo> chooseApp(Activity activity, AppChoiceArgs appChoiceArgs) {
        LoadingDialog loading = LoadingDialog.show(activity, "Getting installed apps...");
        // The loading dialog appears as soon as chooseApp is called, before anyone subscribes. The
        // app list is built on the background thread, and the grid dialog subscribes on the main
        // thread.
        return RxThreads.background().doFinally(loading::dismiss).flatMap(o -> chooseFromApps(appChoiceArgs, activity, loading, o));
    }

    // Signals cancellation unless the subscriber is already gone
    public static void emitCancelled(RxSingleEmitter emitter) {
        if (!emitter.isDisposed()) {
            emitter.onError(createCancelledException());
        }
    }

    public static <T> RxSingle<T> chooseFromGrid(Activity activity, ChoiceArgs<T> choiceArgs) {
        ListItems items = new ListItems();
        ThrowingFunction toListItem = choiceArgs.getItemMapper();
        String title = choiceArgs.getTitle();
        Collection<T> collection = choiceArgs.getItems();
        for (T obj : collection) {
            try {
                ListItem item = (ListItem) toListItem.call(obj);
                // Items whose id fails Util.isNotEmpty are left out of the grid, and
                // findSelectedNonEmptyItem applies the same rule when mapping the pick back. A
                // mapper exception stops the loop and becomes the Single's error without any
                // dialog being shown.
                if (Util.isNotEmpty(item.getId())) {
                    items.add(item);
                }
            } catch (Exception exception) {
                return RxSingle.error(exception);
            }
        }
        items.setSort(choiceArgs.isSort());
        return showGridDialog(activity, title, items, choiceArgs.getColumns()).flatMap(selected -> findSelectedNonEmptyItem(collection, toListItem, selected));
    }

    public static RxSingle<ListItem> showGridDialog(final Activity activity, final String title, final ListItems items, final Integer columns) {
        // subscribeOn makes the dialog get built on the main thread. The Single then ends from the
        // dialog's selection callback.
        return RxSingle.create(emitter -> showGridChoiceDialog(activity, title, items, columns, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static RxSingle<Locale> chooseLocale(Activity activity, List<Locale> list) {
        // Sorts the caller's list in place by display name in the default locale. choose is then
        // called with sorting off, so this is the order the dialog shows.
        Collections.sort(list, (locale, locale2) -> compareByDisplayName(locale, locale2));
        return choose(activity, "Choose Language", false, list, locale -> toLocaleListItem(locale));
    }

    /**
     * Returns true for a null throwable and for cancellations, which stay silent. Everything else
     * returns false, even after a toast. A message rejected by Util.isNotEmpty is neither logged
     * nor shown.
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
            Util.showToast(AppContext.get(), message);
        }
        return false;
    }

    public static RxSingle<NotificationChannel> chooseNotificationChannel(final Activity activity) {
        List notificationChannels = NotificationInfo.getNotificationChannels();
        // A null list and an empty list both take the fallback below.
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
        Util.showToast
                (
                        activity,
                        "No notification channels exist yet. A new one will be created for you."
                );
        // The fallback is a constructed channel with id "Default Notifications" and name
        // "Something".
        return RxSingle.just(new NotificationChannel("Default Notifications", "Something", 2));
    }

    private static RxSingle<IconPack.Icon> chooseIconFromPack(Activity activity, IconPack iconPack) {
        LoadingDialog loading = LoadingDialog.show(activity, "Loading icons in " + iconPack.name + "...");
        // The loading dialog closes when the icon stream ends, before the icons are gathered into
        // a list and the grid opens.
        return iconPack.getIcons().doFinally(loading::dismiss).toList().flatMap(list -> chooseFromIcons(iconPack, activity, list));
    }

    public static RxSingle<IconPack.Icon> chooseIcon(Activity activity) {
        LoadingDialog loading = LoadingDialog.show(activity, "Loading available icon packs...");
        // doFinally closes the loading dialog when the icon pack lookup ends, whether it succeeds
        // or fails.
        return chooseIconPack(activity).doFinally(loading::dismiss).flatMap(iconPack -> onIconPackChosen(activity, iconPack));
    }

    public static <T> RxSingle<T> chooseWithOptions(Activity activity, String title, boolean multiline, Collection<T> collection, final ThrowingFunction<T, ListItem> toListItem, final boolean sort, boolean autoSelectSingle) {
        // A null or empty collection ends as a cancellation error rather than a success, so
        // callers see the same outcome as a dismissed dialog.
        if (collection == null || collection.size() == 0) {
            return cancelledSingle();
        }
        // With one element and autoSelectSingle set, that element is returned without calling the
        // mapper or showing a dialog. chooseWithSort always passes true, so choose, chooseLocale
        // and chooseNotificationChannel behave this way too.
        if (autoSelectSingle && collection.size() == 1) {
            return RxSingle.just(collection.iterator().next());
        }
        ListItems items = new ListItems();
        for (T item : collection) {
            try {
                items.add((ListItem) toListItem.call(item));
            } catch (Exception exception) {
                return RxSingle.error(exception);
            }
        }
        items.setSort(sort);
        return showListDialog(activity, title, multiline, items).flatMap(selected -> findSelectedItem(collection, toListItem, selected));
    }

    public static RxSingle<ListItem> showListDialog(final Activity activity, final String title, final boolean multiline, final ListItems items) {
        return RxSingle.create(emitter -> showListChoiceDialog(activity, title, items, multiline, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static RxSingle<DialogButton> showMessage(MessageArgs messageArgs) {
        // When MessageDialog.shouldShow declines for this key, the result is Ok at once and no
        // dialog is built, so callers cannot tell a skipped message from a pressed Ok.
        if (!MessageDialog.shouldShow(messageArgs.getActivity(), messageArgs.getKey())) {
            return RxSingle.just(DialogButton.Ok);
        }
        boolean showCloseButton = messageArgs.isShowCloseButton();
        return RxSingle.create(emitter -> showMessageDialog(messageArgs, showCloseButton, emitter)).subscribeOn(RxThreads.mainThread());
    }

    private static RxSingleSource chooseFromApps(AppChoiceArgs appChoiceArgs, Activity activity, LoadingDialog loading, Object obj) throws Exception {
        ThrowingSupplier<RxSingle<AppInfoList>> appsSupplier = appChoiceArgs.getAppsSupplier();
        // This runs on the background thread that chooseApp sets up, so waiting on the supplied
        // Single with blockingGet does not block the main thread. Without a supplier, the
        // installed apps are queried using the launchable and system flags.
        AppInfoList apps = appsSupplier != null ? appsSupplier.call().blockingGet() : Util.getInstalledApps(activity, appChoiceArgs.isOnlyLaunchable(), appChoiceArgs.isIncludeSystem());
        ThrowingFunction filter = appChoiceArgs.getFilter();
        if (filter != null) {
            apps = new AppInfoList(ListFilter.filter(apps, filter));
        }
        // The loading dialog is closed here, before the grid opens, so it does not sit over the
        // app chooser. If this method throws first, the doFinally in chooseApp still closes it.
        loading.dismiss();
        return chooseFromGrid(activity, new ChoiceArgs<>("Select App", apps, app -> toAppListItem(app)).setSort(true));
    }

    private static RxSingleSource findSelectedNonEmptyItem(Collection collection, ThrowingFunction toListItem, ListItem selected) throws Exception {
        for (Object obj : collection) {
            ListItem item = (ListItem) toListItem.call(obj);
            // Empty ids are skipped here, matching how chooseFromGrid left them out of the dialog,
            // so such items can never be returned.
            if (Util.isNotEmpty(item.getId()) && item.getId().equals(selected.getId())) {
                return RxSingle.just(obj);
            }
        }
        return cancelledSingle();
    }

    /**
     * Same rule as the list dialog: a null grid selection becomes a cancellation error.
     */
    private static void emitGridSelection(RxSingleEmitter emitter, ListItem selected) {
        if (selected != null) {
            emitter.onSuccess(selected);
        } else {
            emitCancelled(emitter);
        }
    }

    private static ListItem toIconListItem(IconPack iconPack, IconPack.Icon icon) throws Exception {
        String name = icon.getName();
        // The icon name is both id and label. Two icons with the same name look alike in the grid,
        // and a pick always resolves to the first of them.
        return new ListItem
                (
                        name,
                        name,
                        IconPackIconUri.get(iconPack.packageName, name).toString()
                );
    }

    private static RxSingleSource chooseFromIcons(IconPack iconPack, Activity activity, List<IconPack.Icon> list) throws Exception {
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

    private static RxSingleSource chooseFromIconPacks(Activity activity, List<IconPack> list) throws Exception {
        // A single pack is returned without a dialog. An empty list reaches choose and ends as a
        // cancellation error.
        if (list.size() == 1) {
            return RxSingle.just((IconPack) list.get(0));
        } else {
            return choose(activity, "Choose Icon Pack", false, list, iconPack -> toIconPackListItem(iconPack));
        }
    }

    private static void onMessageCancelled(MessageArgs messageArgs, RxSingleEmitter emitter) {
        // With cancelAsClose, a dismissal counts as the Close button and succeeds; otherwise it
        // becomes a cancellation error.
        if (messageArgs.isCancelAsClose()) {
            emitter.onSuccess(DialogButton.Close);
        } else {
            emitCancelled(emitter);
        }
    }

    private static void showMessageDialog(MessageArgs messageArgs, boolean showCloseButton, RxSingleEmitter emitter) throws Exception {
        // When showCloseButton is off, the close callback passed in is null.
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
        dialog.show();
    }

    private static void onConfirmOk(RxSingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onConfirmCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showConfirmDialog(Activity activity, String title, String message, RxSingleEmitter emitter) throws Exception {
        ConfirmDialog.show
                (
                        activity,
                        title,
                        message,
                        () -> onConfirmOk(emitter),
                        () -> onConfirmCancel(emitter)
                );
    }

    private static void onContextConfirmOk(RxSingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onContextConfirmCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showContextConfirmDialog(Context context, String title, String message, RxSingleEmitter emitter) throws Exception {
        ContextConfirmDialog.show
                (
                        context,
                        title,
                        message,
                        () -> onContextConfirmOk(emitter),
                        () -> onContextConfirmCancel(emitter)
                );
    }

    private static void showListChoiceDialog(Activity activity, String title, ListItems items, boolean multiline, RxSingleEmitter emitter) throws Exception {
        ChoiceDialog.show
                (
                        activity,
                        title,
                        items,
                        selected -> emitListSelection(emitter, selected),
                        multiline
                );
    }

    private static void onThreeChoicesCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showThreeChoicesDialog(Context context, String title, String message, String choiceOne, String choiceTwo, String choiceThree, RxSingleEmitter emitter) throws Exception {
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

    private static void onChoiceOne(RxSingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.one);
    }

    private static void onChoiceTwo(RxSingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.two);
    }

    private static void onChoiceThree(RxSingleEmitter emitter) {
        emitter.onSuccess(ThreeChoices.three);
    }

    private static void onCustomYes(RxSingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    private static void onCustomNo(RxSingleEmitter emitter) {
        emitter.onSuccess(false);
    }

    private static void onCustomCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    public static <T> RxSingle<T> cancelledSingle() {
        return RxSingle.error(createCancelledException());
    }

    private static void showCustomYesNoDialog(Activity activity, String title, String message, String yesText, String noText, RxSingleEmitter emitter) throws Exception {
        CustomYesNoDialog.show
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

    private static void onYes(RxSingleEmitter emitter) {
        emitter.onSuccess(true);
    }

    /**
     * Each call builds a new exception, so every cancellation carries its own stack trace.
     */
    public static CancelledException createCancelledException() {
        return new CancelledException();
    }

    private static void onNo(RxSingleEmitter emitter) {
        emitter.onSuccess(false);
    }

    private static void onYesNoCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showYesNoDialog(Activity activity, String title, String message, RxSingleEmitter emitter) throws Exception {
        YesNoDialog.show
                (
                        activity,
                        title,
                        message,
                        () -> onYes(emitter),
                        () -> onNo(emitter),
                        () -> onYesNoCancel(emitter)
                );
    }

    public static RxPredicate<Throwable> errorHandler() {
        return DialogRx::handleError;
    }

    /**
     * For two-argument callbacks: the value is ignored, and only a non-null throwable is passed
     * on.
     */
    public static <T> RxBiConsumer<T, Throwable> handleErrorConsumer() {
        return (obj, th) -> handleErrorIfAny(obj, th);
    }

    /**
     * Emits only true. Cancelling the dialog is an error, so this Single never yields false.
     */
    public static RxSingle<Boolean> confirm(Activity activity, String title, String message) {
        return RxSingle.create(emitter -> showConfirmDialog(activity, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static RxSingle<Boolean> confirmInContext(final Context context, final String title, final String message) {
        return RxSingle.create(emitter -> showContextConfirmDialog(context, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    public static <T> RxSingle<T> choose(Activity activity, String title, boolean multiline, Collection<T> collection, ThrowingFunction<T, ListItem> toListItem) {
        return chooseWithSort(activity, title, multiline, collection, toListItem, false);
    }

    public static <T> RxBiConsumer<T, Throwable> logErrorConsumer() {
        return (obj, th) -> logErrorIfAny(obj, th);
    }

    public static RxSingle<IconPack> chooseIconPack(Activity activity) {
        return IconPackManager.getInstance().getIconPacks(false).toList().flatMap(list -> chooseFromIconPacks(activity, list));
    }

    public static <T> RxSingle<T> chooseWithSort(final Activity activity, final String title, final boolean multiline, final Collection<T> collection, final ThrowingFunction<T, ListItem> toListItem, final boolean sort) {
        return chooseWithOptions(activity, title, multiline, collection, toListItem, sort, true);
    }

    /**
     * Succeeds with the text the dialog reports. Cancelling is a cancellation error.
     */
    public static RxSingle<String> getInput(final Activity activity, final String title, final String message, final String defaultValue) {
        return RxSingle.create(emitter -> showInputDialog(activity, title, message, defaultValue, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * Cancelling gives a cancellation error rather than a fourth value.
     */
    public static RxSingle<ThreeChoices> chooseOfThree(final Context context, final String title, final String message, final String choiceOne, final String choiceTwo, final String choiceThree) {
        return RxSingle.create(emitter -> showThreeChoicesDialog(context, title, message, choiceOne, choiceTwo, choiceThree, emitter)).subscribeOn(RxThreads.mainThread());
    }

    private static ListItem toAppListItem(AppInfo app) throws Exception {
        // The package name is the id that findSelectedNonEmptyItem matches on.
        return new AppListItem(app.getPackageName(), app.getName());
    }

    /**
     * Marked for API 21 because of getAvailableLanguages. The ApiLevel check in
     * chooseFromTtsLanguages keeps older devices on the probing path.
     */
    @TargetApi(21)
    public static RxSingle<Locale> chooseTtsLocale(final Activity activity) {
        return TextToSpeechLoader.load(activity).flatMap(textToSpeech -> chooseFromTtsLanguages(activity, textToSpeech));
    }

    public static RxSingle<Boolean> askYesNoCustom(Activity activity, String title, String message, String yesText, String noText) {
        return RxSingle.create(emitter -> showCustomYesNoDialog(activity, title, message, yesText, noText, emitter)).subscribeOn(RxThreads.mainThread());
    }

    /**
     * Yields true for yes and false for no. Cancelling is an error, so false always means an
     * explicit No.
     */
    public static RxSingle<Boolean> askYesNo(final Activity activity, final String title, final String message) {
        return RxSingle.create(emitter -> showYesNoDialog(activity, title, message, emitter)).subscribeOn(RxThreads.mainThread());
    }

    private static void showGridChoiceDialog(Activity activity, String title, ListItems items, Integer columns, RxSingleEmitter emitter) throws Exception {
        GridChoiceDialog.show(
                activity,
                title,
                items,
                columns,
                selected -> emitGridSelection(emitter, selected)
        );
    }

    /**
     * The boolean result of handleError is dropped here.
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

    private static ListItem toIconPackListItem(IconPack iconPack) throws Exception {
        // The package name is the id, and that package's app icon URI is the image.
        String packageName = iconPack.packageName;
        return new ListItem(
                packageName,
                iconPack.name,
                AppIconUri.get(packageName).toString()
        );
    }

    private static RxSingleSource onIconPackChosen(final Activity activity, IconPack iconPack) throws Exception {
        return chooseIconFromPack(activity, iconPack);
    }

    private static void onInputCancel(RxSingleEmitter emitter) {
        emitCancelled(emitter);
    }

    private static void showInputDialog(Activity activity, String title, String message, String defaultValue, RxSingleEmitter emitter) throws Exception {
        InputDialog.show(
                activity,
                title,
                message,
                defaultValue,
                emitter::onSuccess,
                () -> onInputCancel(emitter)
        );
    }

    private static void onMessageClose(RxSingleEmitter emitter) {
        emitter.onSuccess(DialogButton.Close);
    }

    private static void onMessageOk(RxSingleEmitter emitter) {
        emitter.onSuccess(DialogButton.Ok);
    }

    private static int compareByDisplayName(Locale locale, Locale locale2) {
        return locale.getDisplayName().compareTo(locale2.getDisplayName());
    }

    private static ListItem toLocaleListItem(Locale locale) throws Exception {
        // The id is Locale.toString, for example "en_US". findSelectedItem compares it when
        // mapping the pick back.
        return new ListItem(locale.toString(), locale.getDisplayName(), null);
    }

    public enum DialogButton {
        Ok,
        Close
    }

    public static class MessageArgs {
        private Activity activity;
        private String key;
        private String title;
        private String text;
        private boolean html;
        private boolean cancelAsClose;
        /**
         * The constructor sets only activity, key and text. So the close button is shown, html and
         * cancelAsClose are off, and the title and button texts stay null.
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

        /**
         * Returns this so it can be chained onto the constructor.
         */
        public ChoiceArgs<T> setSort(boolean sort) {
            this.sort = sort;
            return this;
        }
    }

    public static class AppChoiceArgs {
        private boolean includeSystem;
        private boolean onlyLaunchable;
        private ThrowingFunction<AppInfo, Boolean> filter;
        private ThrowingSupplier<RxSingle<AppInfoList>> appsSupplier;

        public AppChoiceArgs(boolean includeSystem, boolean onlyLaunchable) {
            this.includeSystem = includeSystem;
            this.onlyLaunchable = onlyLaunchable;
        }

        public ThrowingSupplier<RxSingle<AppInfoList>> getAppsSupplier() {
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

    public enum ThreeChoices {
        one,
        two,
        three
    }
}
