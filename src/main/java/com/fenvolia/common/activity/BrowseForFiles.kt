/*
 * Lets a preference screen pick files, app icons, icon pack icons or URLs and returns their paths
 * through a Single. selectedFiles either rebuilds a list of images from the preference text, or
 * calls browseFileOrNull. That call goes through browseFiles to selectTypeOfFile, which offers the
 * source kinds built by buildFileTypes. getFileList then sends the chosen id to the matching
 * picker; for "files" this is the GET_CONTENT intent from showBrowseFileDialog. processPaths
 * rewrites the results, and joinPaths merges them into one string. A failure or cancellation along
 * the way becomes cancelledException or a null result. onPermissionResult reports the outcome of a
 * storage permission request through subject.
 */
package com.fenvolia.common.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.preference.EditTextPreference
import com.fenvolia.common.AppContext
import com.fenvolia.common.R
import com.fenvolia.common.Util
import com.fenvolia.common.UtilFile
import com.fenvolia.common.browseforstuff.ActivitySelectImages
import com.fenvolia.common.dpToPx
import com.fenvolia.common.getActivityResult
import com.fenvolia.common.joinToFolderPath
import com.fenvolia.common.splitToList
import com.fenvolia.common.tasker.PreferenceActivitySingle
import com.fenvolia.common8.AndroidVersion
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.FileType
import dialogs.FileTypeList
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import rxutil.invoke
import rxutil.toSingle
import rxutil.toSingleAsync

/**
 * The allow flags choose which sources appear in the type list. allowAppIcons and allowUrl follow
 * allowLocalFiles unless they are passed explicitly. allowLocalFiles itself is only read through
 * those defaults.
 */
class BrowseForFiles @JvmOverloads constructor(
    context: PreferenceActivitySingle<*>,
    requestCode: Int,
    preference: EditTextPreference?,
    val allowMultiple: Boolean = false,
    val type: String = "*/*",
    val allowLocalFiles: Boolean = false,
    private val allowCheck: (() -> Boolean)? = null,
    val allowAppIcons: Boolean = allowLocalFiles,
    private val allowIconPacks: Boolean = false,
    val allowUrl: Boolean = allowLocalFiles,
    val allowFiles: Boolean = true,
    private val allowExtra: Boolean = false
) : BrowseForRx<List<String>>(context, requestCode, preference) {
    /**
     * This must be assigned before onPermissionResult runs with this instance's request code.
     * Otherwise the lateinit access throws.
     */
    lateinit var subject: CompletableSubject

    /**
     * A different request code returns false and leaves subject untouched. For this instance's
     * request code, a grant completes subject and returns true. A denial errors subject with a
     * SecurityException and returns false.
     */
    fun onPermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode != this.requestCode) return false

        val permissionGranted = Util.handlePermissionsResult(context, requestCode, this.requestCode, permissions, grantResults, true)
        if (permissionGranted)
            subject.onComplete()
        else
            subject.onError(SecurityException("File Access is needed."))
        return permissionGranted
    }

    /**
     * This uses plain let rather than ?.let, so a missing preference gives null and counts as no
     * text. It is true only for non-empty text.
     */
    private val hasText: Boolean
        get() = preference?.text.let {
            !(it == null || it.isEmpty())
        }

    /**
     * A supplied allowCheck fully replaces the superclass decision.
     */
    override val isAllowed: Boolean
        get() = allowCheck?.invoke() ?: super.isAllowed

    /**
     * The block runs inside toSingle. Its thrown exceptions, including cancellation, surface
     * through the Single.
     */
    override val selectedFiles: Single<List<String>>
        get() = {
            val files = ArrayList<String>()
            // Multiple images are picked from the images already stored in the preference
            if (allowMultiple && type == "image/*") {
                ActivitySelectImages.fromPaths(preference?.text.splitToList())?.let { imageItems ->
                    files.addAll(imageItems.map { it.path })
                }
            } else {
                // browseFileOrNull returns the picked paths already joined into one string, so at
                // most one entry is added here. A cancelled or failed pick returns null and adds
                // nothing.
                browseFileOrNull(context, type, allowMultiple, allowIconPacks, allowAppIcons, allowUrl, allowFiles)?.let {
                    files.add(it)
                }
                val add = if (hasText && allowMultiple) DialogRx.askYesNoCustom(
                    context,
                    context.getString(R.string.app_name),
                    "Add file or replace existing files?",
                    context.getString(R.string.button_no),
                    context.getString(R.string.replace)
                )() else false
                // A true answer inserts the stored paths ahead of the new pick. For example, text
                // split into [a, b] plus a new c gives [a, b, c]. A false answer keeps only c. If
                // nothing ends up in the list, cancelledException is thrown.
                if (add) {
                    files.addAll(0, preference?.text.splitToList())
                }
            }
            if (files.isEmpty()) throw cancelledException
            files.toList()
        }.toSingle()

    override val title: String get() = "Find files"
    override val helpTitle: String get() = "Need help selecting a file?"

    override fun joinPaths(files: List<String>): String {
        return Companion.joinPaths(files)
    }

    companion object {
        /**
         * The getter builds a new exception on every access rather than sharing one instance.
         */
        val cancelledException get() = DialogRx.createCancelledException()

        private fun processPaths(
            original: ArrayList<String>,
            allowMultiplePass1: Boolean,
            fixFilePath: Boolean,
            doLocalProcess: Boolean
        ): List<String> {
            // With allowMultiplePass1 false, the list comes back as an unchanged copy. Otherwise
            // each entry passes through three steps: it becomes its Tasker path when
            // getTaskerPathFromUri gives one, and stays as it was when that returns null. It then
            // becomes a local file path if doLocalProcess is set. Finally it becomes a content URI
            // string if fixFilePath is set and one exists.
            if (!allowMultiplePass1) return original.toList()
            val fixedPath =
                original.toList().map { UtilFile.getTaskerPathFromUri(AppContext.getContext(), it) ?: it }
            val tempFilePath = fixedPath.map { if (doLocalProcess) UtilFile.getLocalFilePath(it) else it }
            return tempFilePath.map { if (fixFilePath) Util.getContentUriStringForFile(it) ?: it else it }
        }

        /**
         * Any Throwable, including a missing storage permission or a cancelled picker, yields
         * null. The request code matches the one browseFiles uses.
         */
        fun pickSingleFile(context: Activity, type: String, allowMultiple: Boolean): String? {
            return try {
                val activityResultData = showBrowseFileDialog(23123, type, allowMultiple)()
                joinPaths(activityResultData)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Always a single-file pick. The local path conversion is applied only when a file was
         * actually returned.
         */
        @JvmStatic
        fun pickFile(context: Activity, doLocalProcess: Boolean, type: String): String? {
            return pickSingleFile(context, type, false)?.let { if (doLocalProcess) UtilFile.getLocalFilePath(it) else it }
        }

        /**
         * The chosen app's package name is the single returned entry.
         */
        private fun getAppIcons(context: Activity): ArrayList<String> {
            val appInfo = DialogRx.chooseApp(context, DialogRx.AppChoiceArgs(false, false))()
            return ArrayList(listOf(appInfo.packageName))
        }

        /**
         * The typed text is returned as is, as the only entry.
         */
        private fun askUrl(context: Activity): ArrayList<String> {
            val response = DialogRx.getInput(
                    context,
                    AppContext.getContext().getString(R.string.url),
                    "Insert a direct URL for the file",
                        null
                )()
            return ArrayList(listOf(response))
        }

        private fun joinPaths(fileList: List<String>) = fileList.joinToFolderPath()

        private fun getIconPackIcons(context: Activity): ArrayList<String> {
            val iconPackIcon = DialogRx.chooseIcon(context)()
            return ArrayList(listOf(iconPackIcon.name))
        }

        /**
         * The chooser result is read from dataString. A missing result fails the cast to String
         * and throws, which browseFileOrNull then catches.
         */
        private fun chooseIpackIcon(activity: Activity): ArrayList<String> {
            val intent = Intent("net.dinglisch.android.ipack.actions.ICON_SELECT")
            val chooseIntent = Intent.createChooser(intent, "Choose An Ipack")
            val icon = chooseIntent.getActivityResult { data -> data?.dataString }.invoke()
            return ArrayList(listOf(icon as String))
        }

        private val storagePermission: String
            get() = "android.permission.READ_EXTERNAL_STORAGE"

        /**
         * With exactly one source kind the dialog is skipped and that kind is used directly.
         */
        private fun selectTypeOfFile(context: Activity, fileTypes: FileTypeList): Single<FileType> {
            return if (fileTypes.size == 1) Single.just(fileTypes[0]) else DialogRx.showListDialog(context, "Browsing for files...", false, fileTypes).map { it as FileType }
        }

        @TargetApi(18)
        fun showBrowseFileDialog(requestCode: Int, type: String = "*/*", allowMultipleFilesPref: Boolean = false, fixFilePath: Boolean = true): Single<List<String>> {
            // The permission check throws synchronously, before any Single exists. Callers
            // therefore see the exception at call time, not as an error of the returned Single.
            if (!hasStoragePermission) throw cancelledException
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // EXTRA_ALLOW_MULTIPLE only exists from API 18 on. Older systems get a plain
            // single-pick intent.
            if (AndroidVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleFilesPref)
            intent.type = type
            return intent
                .getActivityResult(requestCode) { data ->
                    // Several selected files come as clip data, a single one as the intent's data
                    val clipData = data?.clipData
                    if (clipData != null) (0 until clipData.itemCount).map { clipData.getItemAt(it).uri.toString() }
                    else listOfNotNull(data?.dataString)
                }
                .map { files ->
                    if (fixFilePath) files.map { UtilFile.getTaskerPathFromUri(AppContext.getContext(), it) ?: it } else files
                }
        }

        /**
         * The ids given here must match the cases in getFileList. The list order sets the order
         * shown in the dialog: app icons, Ipack icons, icon pack icons, files, then URL.
         */
        private fun buildFileTypes(allowIconPacks:Boolean, allowLocalAppIcons:Boolean, allowUrl:Boolean, allowFiles:Boolean) = FileTypeList().apply {
            val iconSize = dpToPx(32)

            if(allowLocalAppIcons)
                add(FileType("appicons", "App Icons", R.drawable.ic_app_icons, iconSize))
            if (allowIconPacks) {
                add(FileType("ipackicons", "Ipack Icons", R.drawable.ic_ipack_icons, iconSize))
                add(FileType("iconpackicons", "Icon Pack Icons", R.drawable.ic_icon_pack_icons, iconSize))
            }
            if(allowFiles)
                add(FileType("files", "Files", R.drawable.ic_files, iconSize))
            if(allowUrl)
                add(FileType("url", AppContext.getContext().getString(R.string.url), R.drawable.ic_url, iconSize))
        }

        private fun getFileList(
            activity: Activity,
            fileType: String,
            fixFilePath: Boolean,
            browseFileFunction: () -> Single<List<String>>
        ): List<String> {
            val fileList = ArrayList<String>()
            // Any id not listed here, such as one added to buildFileTypes but not handled below,
            // ends as cancelledException.
            val newFiles = when (fileType) {
                "ipackicons" -> chooseIpackIcon(activity)
                "iconpackicons" -> getIconPackIcons(activity)
                "appicons" -> getAppIcons(activity)
                "url" -> askUrl(activity)
                "files" -> browseFileFunction()()
                else -> throw cancelledException
            }
            fileList.addAll(newFiles)
            return processPaths(fileList, true, fixFilePath, false)

        }

        /**
         * Every error, including cancellation, is passed to DialogRx.handleError and turned into
         * null. The caller then only has to check for null.
         */
        fun browseFileOrNull(
            context: Activity,
            type: String,
            allowMultiple: Boolean,
            allowIconPacks: Boolean,
            allowAppIcons: Boolean,
            allowUrl: Boolean,
            allowFiles: Boolean
        ): String? {
            return try {
                joinPaths(browseFiles(context, type, allowMultiple, allowIconPacks, allowAppIcons, allowUrl, allowFiles))
            } catch (e: Throwable) {
                DialogRx.handleError(e)
                null
            }

        }

        private fun browseFiles(
            context: Activity,
            mimeType: String = "image/*",
            allowMultiple: Boolean = false,
            allowIconPacks: Boolean = true,
            allowLocalAppIcons: Boolean = true,
            allowSelectUrl: Boolean = allowIconPacks,
            allowLocalFiles: Boolean = true
        ): List<String> {
            // getFileList gets false for fixFilePath, so processPaths only applies the Tasker path
            // conversion. File picks still go through showBrowseFileDialog with its default
            // fixFilePath of true. Such a URI is therefore converted there first, and converted
            // again in processPaths.
            return selectTypeOfFile(
                context,
                buildFileTypes(allowIconPacks, allowLocalAppIcons, allowSelectUrl, allowLocalFiles)
            )()
                .id.let { typeOfFile ->
                    getFileList(
                        context,
                        typeOfFile,
                        false
                    ) {
                        showBrowseFileDialog(
                            23123,
                            mimeType,
                            allowMultiple
                        )
                    }
                }
        }

        /**
         * Only type and allowMultiple are passed on. Icon packs, app icons, URL and files all stay
         * on through the browseFiles defaults.
         */
        fun browseFilesAsync(context: Activity, type: String = "image/*", allowMultiple: Boolean = true): Single<List<String>> {
            return { browseFiles(context, type, allowMultiple) }.toSingleAsync()
        }

        /**
         * Checks READ_EXTERNAL_STORAGE against the application context each time it is read.
         */
        val hasStoragePermission: Boolean
            get() = Util.hasPermission(AppContext.getContext(), storagePermission)
    }
}
