/*
 * Gives activities a shared image pick flow. openCamera or openGallery starts a system activity,
 * and onActivityResult takes the returned file or Uri. While cropEnabled is true, the image goes
 * through startCrop to UCrop, whose result comes back under UCrop.REQUEST_CROP, and every path
 * ends in onImagePicked with a file path. The camera file name is kept in imageName across
 * recreation, and cropDestinationUri carries the crop output between startCrop and the crop
 * result.
 */
package com.jaltavo.nationwideans.view.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.obdeno.common.util.FileUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.base.view.App
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseFrameActivity : AppCompatActivity() {


    interface ImagePathListener {
        fun onImagePath(path: String)
    }

    /**
     * Companion state is shared by every subclass instance, and its initializers read
     * App.instance, so the application object must exist before the first access.
     */
    companion object ImagePickHelper {
        private var cameraRequestCode = 0x01
        private var galleryRequestCode = 0x02
        /**
         * Computed once, on the first access to the companion, and getImageCacheDir asks
         * FileUtils.createDir for the folder at that point.
         */
        private val imageDirPath = getImageCacheDir()

        private val fileProviderAuthority = App.instance.getPackageName() + ".fileprovider"

        fun getImageCacheDir(): String {
            val cacheDir = File(App.instance.cacheDir, AppConfig.CachePaths.photoDir)
            FileUtils.createDir(cacheDir.absolutePath)
            return cacheDir.absolutePath
        }

        /**
         * Grants read and write on uri to each activity that resolves intent with
         * MATCH_DEFAULT_ONLY, so a camera app in another package can write the photo into the
         * FileProvider Uri.
         */
        private fun grantUriToActivities(intent:Intent,uri:Uri){
            val context = App.instance
            val resInfoList = context.packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY)
            resInfoList.forEach {
                context.grantUriPermission(it.activityInfo.packageName,uri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }
    private var imageName: String? = null
    private var cropEnabled = true
    private var imagePathListener: ImagePathListener? = null
    private var cropDestinationUri: Uri? = null

    /**
     * Request code 1000 retries the gallery and 101 retries the camera. Only the first grant
     * result is checked; an interrupted request hands back empty arrays and counts as cancelled.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        if (requestCode == 1000) {
            if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openGallery()
            } else {
                ToastUtil.show(AppEnums.PermissionType.EXTRA_STORAGE.rationale)
            }
        } else if (requestCode == 101) {
            if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                ToastUtil.show(AppEnums.PermissionType.CAMERA.rationale)
            }
        }
    }


    fun openCamera() {
        val timeStamp = SimpleDateFormat("yyyyMMdd_hhmmss", Locale.CHINA)
            .format(Date(System.currentTimeMillis()))
        // Kept in a field because onActivityResult rebuilds the file from imageDirPath and this
        // name, and onSaveInstanceState keeps it if the activity is recreated while the camera is
        // open.
        imageName = "$timeStamp.jpg"
        val file = File(imageDirPath, imageName)
        val photoUri = FileProvider.getUriForFile(this, fileProviderAuthority, file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        grantUriToActivities(intent,photoUri)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(intent, cameraRequestCode)
    }

    fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(
            intent,
            galleryRequestCode
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imageName", imageName)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imageName = savedInstanceState.getString("imageName")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK produce no callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                val uri = data!!.data
                if (uri != null) {
                    if (cropEnabled) {
                        try {
                            // A NullPointerException from the !! in startCropFromUri is caught and
                            // only printed, so no image callback follows.
                            startCropFromUri(data.data)
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        }

                    } else {
                        handleGalleryUri(uri)
                    }
                } else {
                    ToastUtil.show("获取图片失败")
                }
            } else if (requestCode == cameraRequestCode) {
                // Rebuilt from the saved name rather than read from data, since the camera wrote
                // to the EXTRA_OUTPUT file set in openCamera.
                val srcFile = File(imageDirPath, imageName)
                if (cropEnabled) {
                    val srcUri = Uri.fromFile(srcFile)
                    startCropFromUri(srcUri)
                } else {
                    onImagePicked(srcFile.getPath(),false)
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // When UCrop supplies an output Uri, it replaces the one set in startCrop;
                // otherwise that earlier Uri is used.
                val resultUri = data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
                if (resultUri != null) {
                    cropDestinationUri = resultUri
                }

                handleCropResult()
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleGalleryUri(uri: Uri) {
        // FileUtils resolves the gallery Uri to a path, and only an existing file reaches
        // onImagePicked; any other result shows a failure toast.
        val realPath = FileUtils.getPathFromUri(this, uri)
        Logger.logDebug("camera realPath = $realPath")
        val file = File(realPath)
        if (file.exists()) {
            onImagePicked(realPath,false)
        } else {
            ToastUtil.show("获取图片失败")
        }
    }


    fun startCropFromUri(srcUri: Uri?) {
        // Crops at an 800:800 ratio, and because 800 is not 1, startCrop takes its else branch and
        // caps the result at 800 by 600.
        startCrop(srcUri!!, 800F, 800F)
    }


    /**
     * Reads cropDestinationUri, so it must run after startCrop or the crop result has set it.
     */
    fun handleCropResult() {
        Logger.logDebug("截图成功后回调--" + cropDestinationUri!!.path!!)
        onImagePicked(cropDestinationUri!!.getPath()!!,false)
    }


    /**
     * Every call in this class passes false for isAvatar; subclasses override this to use the
     * path, and the default only forwards it to imagePathListener when one is set.
     */
    open fun onImagePicked(imgPath: String,isAvatar:Boolean) {
        imagePathListener?.onImagePath(imgPath)
    }

    /**
     * 开启截图
     *
     * @param sourceUri    原图
     * @param aspectRatioX X轴的比例
     * @param aspectRatioY Y轴的比例
     */
    protected fun startCrop(sourceUri: Uri, aspectRatioX: Float, aspectRatioY: Float) {

        val cropFile = File(cacheDir, System.currentTimeMillis().toString() + ".jpg")
        if (cropFile.exists()) {
            cropFile.delete()
        }
        // The crop output is named by the current time in milliseconds under externalCacheDir, and
        // cropDestinationUri points at it until a crop result replaces it.
        val cropOutputFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
        cropDestinationUri = Uri.fromFile(cropOutputFile)
        val uCropOptions = UCrop.Options()
        uCropOptions.run {
            setCompressionQuality(99)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE)
            setMaxScaleMultiplier(2f)

        }
        val uCrop = UCrop.of(sourceUri, cropDestinationUri!!)
        uCrop.useSourceImageAspectRatio()
        // withAspectRatio writes the same ratio extras that useSourceImageAspectRatio just set, so
        // the ratio passed in is the one UCrop uses.
        uCrop.withAspectRatio(aspectRatioX, aspectRatioY)
        // Only a 1:1 call gets 1000 by 1000; any other pair, including 800 and 800, gets 800 by
        // 600.
        if (aspectRatioX == aspectRatioY && aspectRatioX == 1F) {
            uCrop.withMaxResultSize(1000, 1000)
        } else {
            uCrop.withMaxResultSize(800, 600)
        }
        uCrop.withOptions(uCropOptions)
        uCrop.start(this)
    }

    private val viewCache: HashMap<Int, View?> = HashMap()

    /**
     * 通过id缓存获取View
     * @param id Int
     * @return View?
     */
    fun getCachedView(id: Int): View? {
        // Views are cached per id for the life of the activity; a null from findViewById is stored
        // but still reads as a miss, so that id is searched again on the next call.
        var view = viewCache.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache.put(id, view)
        }
        return view
    }

}
