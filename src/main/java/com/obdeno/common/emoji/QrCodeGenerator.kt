/*
 * Renders text as a QR code bitmap with ZXing. The hints map gets only the non-empty settings, and
 * the writer returns a bit matrix of the requested size. Each set bit becomes colorBlack and each
 * clear bit colorWhite in a row-major pixel array, which is then copied into an ARGB_8888 bitmap.
 */
package com.obdeno.common.emoji

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrCodeGenerator {

    fun createQrCode(content: String, widthPix: Int, heightPix: Int, characterSet: String,
                     errorCorrectionLevel: String, margin: String, colorBlack: Int, colorWhite: Int): Bitmap? {
        if (TextUtils.isEmpty(content)) {
            return null
        }

        // Negative sizes skip encoding and fall through to the final null.
        if(widthPix >= 0 && heightPix >= 0){
            try {
                /** 1.设置二维码相关配置  */
                val hints = Hashtable<EncodeHintType, String>()
                // Empty settings are left out so ZXing uses its own defaults.
                if(!TextUtils.isEmpty(characterSet)){
                    //字符转码格式设置
                    hints[EncodeHintType.CHARACTER_SET] = characterSet
                }
                if(!TextUtils.isEmpty(errorCorrectionLevel)){
                    //容错率设置
                    hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
                }
                if(!TextUtils.isEmpty(margin)){
                    //空白边距设置
                    hints[EncodeHintType.MARGIN] = margin
                }
                // 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象
                val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
                // 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值
                val mPixels = IntArray(widthPix * heightPix)
                // Row-major layout: with width 200, pixel x=3, y=2 lands at index 2*200+3 = 403.
                for (y in 0 until heightPix) {
                    for (x in 0 until widthPix) {
                        if (bitMatrix.get(x, y)) {
                            mPixels[y * widthPix + x] = colorBlack//设置二维码图案的颜色
                        } else {
                            mPixels[y * widthPix + x] = colorWhite //设置二维码空白处背景颜色
                        }
                    }
                }
                //4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象
                val bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
                // Offset 0 and stride widthPix match the row-major layout built above.
                bitmap.setPixels(mPixels, 0, widthPix, 0, 0, widthPix, heightPix)
                return bitmap
            } catch (e: WriterException) {
                // Only WriterException is caught; after it the method returns null.
                e.printStackTrace()
            }
        }

        return null

    }
}
