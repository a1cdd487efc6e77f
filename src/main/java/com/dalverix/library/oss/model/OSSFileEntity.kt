/*
 * Describes one file to upload, either a local path or an in-memory bitmap, together with its
 * object key, size, dimensions, type and the result fields that the upload callbacks fill in. Each
 * constructor builds fileKey from a prefix, the current epoch seconds and a hash. It also sets
 * fileSize from the bitmap allocation or the file length, ignoring any exception. For paths, the
 * extension decides whether image bounds or a video frame are read for width and height. That
 * check also upgrades fileType from OTHER to IMAGE or VIDEO.
 */
package com.dalverix.library.oss.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.TextUtils
import java.io.File
import java.util.Locale

/**
 *
 * 上传文件类,上传到oss的文件集合回调此对象
 *
 */
open class OSSFileEntity {

    var fileKey = ""
    var filePath = ""
    /**
     * Set to host + "/" + fileKey once the upload succeeds.
     */
    var fileUrl: String? = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
    /**
     * Fraction from 0 to 1, written by the progress callback.
     */
    var progress = 0f
    var isPrivate = false
    var fileType = OssFileType.OTHER
    var exceptionMsg: String? = null
    var bitmap: Bitmap? = null
    var width: Int = 0
    var height: Int = 0
    var fileSize: Long = 0

    constructor(prefix: String, bitmap: Bitmap, fileType: OssFileType) : super() {
        this.fileType = fileType
        // The bitmap must be assigned before getBitmapName runs, because the key uses its
        // hashCode, and a null bitmap would give 0.
        this.bitmap = bitmap
        this.width = bitmap.width
        this.height = bitmap.height
        this.fileKey = getBitmapName(prefix)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This is the bitmap's in-memory byte size, not the size of the uploaded JPEG.
                // Below KitKat it stays 0.
                this.fileSize = bitmap.allocationByteCount.toLong()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * fileType stays OTHER here, so getFileName may change it to IMAGE or VIDEO from the
     * extension.
     */
    constructor(prefix: String, filePath: String) : super() {
        this.fileKey = getFileName(prefix, filePath)
        this.filePath = filePath
        try {
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath)
                if (file.exists() && file.isFile) {
                    this.fileSize = file.length()
                }
            }
        } catch (e: Exception) {
        }
    }

    constructor(prefix: String, filePath: String, fileType: OssFileType) : super() {
        // fileType is set before getFileName, which only replaces OTHER, so an explicit type given
        // here is kept.
        this.fileType = fileType
        this.fileKey = getFileName(prefix, filePath)
        this.filePath = filePath

        try {
            if (!TextUtils.isEmpty(filePath)) {
                val file = File(filePath)
                if (file.exists() && file.isFile) {
                    this.fileSize = file.length()
                }
            }
        } catch (e: Exception) {

        }


    }

    private fun getBitmapName(appName: String): String =
        "$appName/${System.currentTimeMillis() / 1000}-${bitmap?.hashCode() ?: 0}.jpg"

    private fun getFileName(prefix: String, filePath: String): String {
        var suffix = ""
        // Dots in directory names are ignored because only the last path segment is used. For
        // "x.tar.gz" the suffix is "gz", and a name without a dot gets an empty suffix.
        val fileName = filePath.substringAfterLast('/')
        if (fileName.contains(".")) {
            val split = fileName.split(".")
            suffix = split[split.size - 1]
        }

        if (isImageFileType(suffix)) {
            val options = BitmapFactory.Options()
            // Reads only the image dimensions without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            width = options.outWidth
            height = options.outHeight
            if (this.fileType == OssFileType.OTHER) {
                this.fileType = OssFileType.IMAGE
            }
        } else if (isVideoFileType(suffix)) {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(filePath)
                val bitmap: Bitmap? = mediaMetadataRetriever.frameAtTime
                if (bitmap != null) {
                    width = bitmap.width
                    height = bitmap.height
                    // The frame is needed only for its size, so it is recycled at once.
                    if (!bitmap.isRecycled) bitmap.recycle()
                }
            } catch (e: Exception) {
            } finally {
                // Runs even when setDataSource throws, so the retriever is always released.
                mediaMetadataRetriever.release()
            }
            if (this.fileType == OssFileType.OTHER) {
                this.fileType = OssFileType.VIDEO
            }
        }


        // Two keys collide if the same path is keyed within the same second. Without an extension,
        // the key gets no suffix.
        return if (TextUtils.isEmpty(suffix)) {
            prefix + "/" + System.currentTimeMillis() / 1000 +
                "-" + filePath.hashCode()
        } else {
            prefix + "/" + System.currentTimeMillis() / 1000 +
                "-" + filePath.hashCode() + "." + suffix
        }

    }

    private fun isImageFileType(fileType: String): Boolean {
        // Locale.ROOT keeps lowercasing independent of the device locale, so "JPG" always matches
        // "jpg".
        return when (fileType.lowercase(Locale.ROOT)) {
            "bmp" -> true
            "gif" -> true
            "jpg" -> true
            "png" -> true
            "jpeg" -> true
            else -> false
        }
    }

    private fun isVideoFileType(fileType: String): Boolean {
        return when (fileType.lowercase(Locale.ROOT)) {
            "3gp" -> true
            "avi" -> true
            "mp4" -> true
            "wmv" -> true
            else -> false
        }
    }
}
