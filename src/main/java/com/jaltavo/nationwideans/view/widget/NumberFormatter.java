/*
 * Shortens a numeric string for display. With showThree, any value of 1000 or more becomes "999+"
 * and smaller values come back unchanged. Otherwise, values below 10000 are printed as they are,
 * values below 100000000 are shown in 万, and larger ones in 亿. The scaled values keep at most one
 * decimal digit, which is truncated rather than rounded. Null or empty input gives "0", and a
 * non-numeric string makes the BigDecimal constructor throw NumberFormatException.
 */
package com.jaltavo.nationwideans.view.widget;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数量格式化，超过一万时以“万”或“亿”为单位显示
 */
public class NumberFormatter {
    private static String[] UNITS = new String[]{"", "K", "M", "B", "T", "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh","ii", "jj", "kk", "ll", "mm", "nn", "oo"};

    public static String formatCount(String priceString,Boolean showThree ) {
        StringBuffer bf=new StringBuffer();
        if (TextUtils.isEmpty(priceString)) {
            return "0";
        }
        if (showThree==null){
            showThree=false;
        }
        BigDecimal thous = new BigDecimal("1000");
        BigDecimal tenthous = new BigDecimal("10000");
        BigDecimal yi = new BigDecimal("100000000");
        BigDecimal price = new BigDecimal(priceString);
        String num="";
        String units="";
        if (showThree){
            // compareTo returns -1, 0 or 1, so this tests for a value of at least 1000; for
            // example, "1500" gives "999+" and "999" is returned as given.
            if(price.compareTo(thous)==0||price.compareTo(thous)==1){
                return "999+";
            }else{
                return priceString;
            }
        }
        if (price.compareTo(tenthous)==-1){
            bf.append(price.toString());
        }else if (price.compareTo(tenthous)==0&&price.compareTo(tenthous)==1||price.compareTo(yi)==-1){
            // Dividing by a power of ten always terminates, so divide without a scale does not
            // throw; for example, 12345 gives 1.2345.
            num=price.divide(tenthous)+"";
            units="万";
        }else if (price.compareTo(yi)==0||price.compareTo(yi)==1){
            num=price.divide(yi)+"";
            units="亿";
        }
        if (!"".equals(num)){
                int i=num.indexOf(".");
                if(i==-1){
                   bf.append(num).append(units);
                }else{
                    // Only the first decimal digit is kept, and it is dropped when it is 0. So
                    // 1.2345 gives "1.2万", 1.05 gives "1万", 19999 gives "1.9万", and 123456789
                    // gives "1.2亿".
                    if(!num.substring(i+1,i+1+1).equals("0")){
                        bf.append(num.substring(0,i+1+1)).append(units);
                    }else{
                        bf.append(num.substring(0,i)).append(units);
                    }
                }
            }
        if (bf.length()==0){
            return "0";
        }
        return bf.toString();

    }
}
