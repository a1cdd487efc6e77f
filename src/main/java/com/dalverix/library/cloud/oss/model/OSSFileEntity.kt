/*
 * Describes one file queued for OSS upload: its generated object key, source (local path, content
 * Uri or in-memory Bitmap), detected type, pixel size, byte size, and the progress, URL, timing
 * and error fields that OnOSSCallbackImpl fills in during upload. Each constructor takes one
 * source and derives the rest. Path sources read the suffix from the path, probe dimensions by
 * decoding image bounds or grabbing a video frame, and stat the file. Uri sources resolve a suffix
 * from the MIME type, display name or last path segment, then ask the content resolver for size
 * and dimensions. Keys are the prefix, a slash, epoch seconds, a random string and an optional
 * suffix, and failures in the guarded probes leave size or dimensions at their defaults.
 */
package com.dalverix.library.cloud.oss.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.dalverix.library.cloud.bean.FileUploadInfo
import com.dalverix.library.cloud.utils.RandomUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Locale

/**
 * Open with public mutable fields, because upload callbacks write progress, fileUrl, endTime and
 * exceptionMsg onto the same instance.
 */
open class OSSFileEntity {

    var fileKey: String = ""//文件key
    var filePath: String = ""//文件本地路径
    var fileUri: Uri? = null
    var bitmap: Bitmap? = null
    var fileUrl: String? = ""//上传成功后文件路径
    var fileType: OssFileType = OssFileType.OTHER
    var progress: Float = 0f//上传进度,0~1

    var width: Int = 0
    var height: Int = 0
    var startTime : Long = 0L
    var endTime : Long = 0L
    var exceptionMsg : String? = null

    /**
     * Bytes on disk or reported by the provider; stays 0 when the size can't be read.
     */
    var fileSize : Long = 0

    /**
     * fileKey is built before fileType is touched, so getFileName can move OTHER to IMAGE or VIDEO
     * from the path suffix.
     */
    constructor(prefix: String, filePath: String) {
        fileKey = getFileName(prefix, filePath)
        this.filePath = filePath
        initFileSize(filePath)
    }

    /**
     * The type starts as OTHER and is refined from the given suffix or, if that is empty, from
     * what the Uri reveals.
     */
    constructor(prefix: String, fileUri : Uri, suffix: String?) {
        initUriFile(prefix, fileUri, suffix, OssFileType.OTHER)
    }

    constructor(prefix: String, fileUri : Uri, fileType: OssFileType) {
        initUriFile(prefix, fileUri, null, fileType)
    }

    /**
     * The key always ends in .jpg whatever fileType says, and fileSize is the bitmap's allocated
     * pixel memory, not an encoded file length.
     */
    constructor(prefix: String, bitmap: Bitmap, fileType: OssFileType) {
        this.fileType = fileType
        this.bitmap = bitmap
        width = bitmap.width
        height = bitmap.height
        fileKey = getBitmapName(prefix)
        try {
            fileSize = bitmap.allocationByteCount.toLong()
        }catch (e : Exception){
        }
    }

    /**
     * On the path branch, getFileName sets type and dimensions first; a non-empty suffix then
     * replaces the key and can only move a still-OTHER type to IMAGE or VIDEO.
     */
    constructor(prefix: String, fileUploadInfo: FileUploadInfo) {
        val uri = fileUploadInfo.fileUri
        if (uri != null) {
            initUriFile(prefix, uri, fileUploadInfo.suffix, OssFileType.OTHER)
        } else {
            filePath = fileUploadInfo.filePath
            fileKey = getFileName(prefix, filePath)
            if (!TextUtils.isEmpty(fileUploadInfo.suffix)) {
                fileKey = getFileNameBySuffix(prefix, fileUploadInfo.suffix)
                initFileTypeBySuffix(normalizeSuffix(fileUploadInfo.suffix))
            }
            initFileSize(fileUploadInfo.filePath)
        }
    }

    /**
     * fileType is set before getFileName so an explicit type is kept, since getFileName only
     * replaces OTHER.
     */
    constructor(prefix: String, filePath: String, fileType: OssFileType) {
        this.fileType = fileType
        fileKey = getFileName(prefix, filePath)
        this.filePath = filePath
        initFileSize(filePath)
    }

    /**
     * Only regular existing files get a size; directories, missing paths and empty strings leave
     * fileSize unchanged.
     */
    private fun initFileSize(filePath : String?){
        try {
            if (!filePath.isNullOrEmpty()){
                val file = File(filePath)
                if (file.exists() && file.isFile){
                    fileSize = file.length()
                }
            }
        }catch (e : Exception){
        }
    }

    /**
     * The order matters: fileType is set before getUriSuffix, whose last fallback depends on it,
     * and the type is refined before initUriSize, which picks its probe by type.
     */
    private fun initUriFile(prefix: String?, uri: Uri, suffix: String?, fileType: OssFileType) {
        fileUri = uri
        filePath = uri.toString()
        this.fileType = fileType
        val normalizedSuffix = normalizeSuffix(suffix)
        val finalSuffix = if (TextUtils.isEmpty(normalizedSuffix)) getUriSuffix(uri) else normalizedSuffix
        initFileTypeBySuffix(finalSuffix)
        fileKey = getFileNameBySuffix(prefix, finalSuffix)
        fileSize = getUriFileSize(uri)
        initUriSize(uri)
    }

    private fun getBitmapName(prefix: String?): String {
        // Produces keys like prefix/<seconds>-<random>.jpg, with a hyphen that the other key
        // builders don't use.
        return prefix + "/" + System.currentTimeMillis() / 1000 + "-" + RandomUtils.getRandomString() + ".jpg"
    }

    /**
     * Besides returning the key, this sets width, height and possibly fileType as a side effect.
     */
    private fun getFileName(prefix: String?, filePath: String): String {
        val suffix = getSuffixFromPath(filePath)
        if (isImageFileType(suffix)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds only the header is read, filling outWidth and outHeight
            // without allocating pixels.
            BitmapFactory.decodeFile(filePath, options)
            width = options.outWidth
            height = options.outHeight
            if (fileType == OssFileType.OTHER) {
                fileType = OssFileType.IMAGE
            }
        } else if (isVideoFileType(suffix)) {
            // Video dimensions come from decoding a frame, which is then recycled at once, since
            // only its size is needed.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(filePath)
                val bitmap = retriever.frameAtTime
                if (bitmap != null) {
                    width = bitmap.width
                    height = bitmap.height
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
            } catch (e: Exception) {
                //keep size unknown if the file can't be read.
            } finally {
                retriever.release()
            }
            if (fileType == OssFileType.OTHER) {
                fileType = OssFileType.VIDEO
            }
        }
        // Seconds and random string are joined with no separator, and the dot is added only when a
        // suffix exists.
        return if (TextUtils.isEmpty(suffix)) {
            prefix + "/" + System.currentTimeMillis() / 1000 + RandomUtils.getRandomString()
        } else {
            prefix + "/" + System.currentTimeMillis() / 1000 + RandomUtils.getRandomString() + "." + suffix
        }
    }

    private fun getFileNameBySuffix(prefix: String?, suffix: String?): String {
        val normalizedSuffix = normalizeSuffix(suffix)
        return if (TextUtils.isEmpty(normalizedSuffix)) {
            prefix + "/" + System.currentTimeMillis() / 1000 + RandomUtils.getRandomString()
        } else {
            prefix + "/" + System.currentTimeMillis() / 1000 + RandomUtils.getRandomString() + "." + normalizedSuffix
        }
    }

    /**
     * Only a still-OTHER type is upgraded; a type already set, such as VIDEO_THUMB, is kept.
     */
    private fun initFileTypeBySuffix(suffix: String) {
        if (isImageFileType(suffix)) {
            if (fileType == OssFileType.OTHER) {
                fileType = OssFileType.IMAGE
            }
        } else if (isVideoFileType(suffix) && fileType == OssFileType.OTHER) {
            fileType = OssFileType.VIDEO
        }
    }

    private fun initUriSize(uri: Uri) {
        try {
            // VIDEO_THUMB is a still image, so it is measured like IMAGE rather than through the
            // video retriever.
            if (fileType == OssFileType.IMAGE || fileType == OssFileType.VIDEO_THUMB) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                Utils.getApp().contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, options)
                }
                width = options.outWidth
                height = options.outHeight
            } else if (fileType == OssFileType.VIDEO) {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(Utils.getApp(), uri)
                    val bitmap = retriever.frameAtTime
                    if (bitmap != null) {
                        width = bitmap.width
                        height = bitmap.height
                        if (!bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                    }
                } finally {
                    retriever.release()
                }
            }
        } catch (e: Exception) {
            //keep size unknown if the uri can't be read.
        }
    }

    private fun getSuffixFromPath(path: String?): String {
        if (TextUtils.isEmpty(path)) {
            return ""
        }
        if (path == null) {
            return ""
        }
        val index = path.lastIndexOf(".")
        // Rejects a dot inside a directory name or at the end: "/a.b/file" gives index 2, which is
        // not past the separator at 4, and "photo." has its dot on the last character, so both
        // yield an empty suffix.
        if (index <= path.lastIndexOf(File.separator) || index >= path.length - 1) {
            return ""
        }
        return normalizeSuffix(path.substring(index + 1))
    }

    /**
     * Fallbacks run in order: MIME type, provider display name, last path segment, then a default
     * picked from fileType.
     */
    private fun getUriSuffix(uri: Uri): String {
        val mimeSuffix = getSuffixFromMimeType(uri)
        if (!TextUtils.isEmpty(mimeSuffix)) {
            return mimeSuffix
        }
        try {
            val cursor = Utils.getApp().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        val displayNameSuffix = getSuffixFromPath(it.getString(index))
                        if (!TextUtils.isEmpty(displayNameSuffix)) {
                            return displayNameSuffix
                        }
                    }
                }
            }
        } catch (e: Exception) {
            //use fallback suffix below if the provider doesn't expose display name.
        }
        val fallbackSuffix = getSuffixFromPath(uri.lastPathSegment)
        if (!TextUtils.isEmpty(fallbackSuffix)) {
            return fallbackSuffix
        }
        // With no suffix found, IMAGE and VIDEO_THUMB default to jpg, VIDEO to mp4, and anything
        // else to an empty suffix.
        return when (fileType) {
            OssFileType.IMAGE, OssFileType.VIDEO_THUMB -> "jpg"
            OssFileType.VIDEO -> "mp4"
            else -> ""
        }
    }

    private fun getSuffixFromMimeType(uri: Uri): String {
        return try {
            val mimeType = Utils.getApp().contentResolver.getType(uri)
            // A null or unmapped MIME type gives a null extension, which normalizeSuffix turns
            // into an empty string.
            normalizeSuffix(MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType))
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The descriptor's statSize is tried first, and a non-positive value (unknown size) falls
     * through to the provider's SIZE column.
     */
    private fun getUriFileSize(uri: Uri): Long {
        try {
            Utils.getApp().contentResolver.openFileDescriptor(uri, "r").use {
                if (it != null && it.statSize > 0) {
                    return it.statSize
                }
            }
        } catch (e: Exception) {
            //try cursor below if the file descriptor can't be read.
        }
        try {
            val cursor = Utils.getApp().contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.SIZE)
                    if (index >= 0 && !it.isNull(index)) {
                        return it.getLong(index)
                    }
                }
            }
        } catch (e: Exception) {
            //keep size as 0 if provider can't expose file size.
        }
        return 0L
    }

    /**
     * Example: " ..JPG" is trimmed, loses both leading dots and becomes "jpg".
     */
    private fun normalizeSuffix(suffix: String?): String {
        if (TextUtils.isEmpty(suffix)) {
            return ""
        }
        var normalized = suffix!!.trim()
        while (normalized.startsWith(".")) {
            normalized = normalized.substring(1)
        }
        return normalized.lowercase(Locale.ROOT)
    }

    private fun isImageFileType(suffix: String): Boolean {
        return when (suffix.lowercase(Locale.ROOT)) {
            "bmp", "gif", "jpg", "png", "jpeg" -> true
            else -> false
        }
    }

    /**
     * Only these four extensions count as video; any other suffix leaves the type unchanged.
     */
    private fun isVideoFileType(suffix: String): Boolean {
        return when (suffix.lowercase(Locale.ROOT)) {
            "3gp", "avi", "mp4", "wmv" -> true
            else -> false
        }
    }

}
