/*
 * Formats numbers given as Double, String, Integer and similar boxed values into display strings,
 * each method with its own fixed number of decimals. A shared lazily created instance is reached
 * through getInstance; the class keeps no other state, so the methods do not depend on each other
 * or on call order. Most methods return an empty string for input types they do not handle, and a
 * String argument must parse as a double or Double.parseDouble throws NumberFormatException.
 * getDrawDouble rounds up to hundredths instead of just formatting.
 */
package com.melnotor.smarttrain.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatUtils {


    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile DecimalFormatUtils instance;

    /**
     * 双重校验锁实现对象单例
     *
     * @return DecimalFormatUtils 对象
     */
    public static DecimalFormatUtils getInstance() {

        if (instance == null) {
            synchronized (DecimalFormatUtils.class) {
                if (instance == null) {
                    instance = new DecimalFormatUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Uses the default locale's number format, which groups thousands and keeps at most three
     * fraction digits, so 1234.5678 gives "1,234.568" in an English locale; null or any other type
     * such as BigDecimal gives "".
     */
    public String getFormatNumber(Object o) {
        String result = "";

        if (o instanceof String) {
            result = DecimalFormat.getNumberInstance().format(Double.parseDouble((String) o));
        } else if (o instanceof Double) {
            result = DecimalFormat.getNumberInstance().format(o);
        } else if (o instanceof Integer) {
            result = DecimalFormat.getNumberInstance().format(o);
        } else if (o instanceof Long) {
            result = DecimalFormat.getNumberInstance().format(o);
        } else if (o instanceof Float) {
            result = DecimalFormat.getNumberInstance().format(o);
        }
        return result;
    }

    public String getDouble(Object o) {
        // One decimal with the default rounding mode, so 3.0 becomes "3.0" before the trimming
        // below turns it into "3".
        DecimalFormat df = new DecimalFormat("0.0");
        String result = "";

        if (o instanceof Double) {
            result = df.format((double) o);
        }else if (o instanceof String){
            result = df.format(Double.parseDouble((String) o));
        }else {
            // Every other type, including null, goes through its toString form, so a value whose
            // text is not a number throws NumberFormatException here.
            String s = ""+o;
            result = df.format(Double.parseDouble(s));
        }
        if(result.contains(".00")){
            result = result.replace(".00","");
        }else if(result.endsWith(".0")){
            result = result.replace(".0","");
        }else if(result.endsWith("0") && result.length() > 1){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * Always two decimals, so 5 gives "5.00"; null and types other than Double, String or Integer
     * give "".
     */
    public String getWalletDouble(Object o) {
        if(o==null)return "";
        DecimalFormat df = new DecimalFormat("0.00");
        String result = "";
        if (o instanceof Double) {
            result = df.format((double) o);
        }else if (o instanceof String){
            result = df.format(Double.parseDouble((String) o));
        }else if (o instanceof Integer){
            String s = ""+o;
            result = df.format(Double.parseDouble(s));
        }

        return result;
    }

    /**
     * Same two-decimal formatting as getWalletDouble: null and types other than Double, String or
     * Integer give "".
     */
    public String getyibiDouble(Object o) {
        if(o==null)return "";
        DecimalFormat df = new DecimalFormat("0.00");
        String result = "";

        if (o instanceof Double) {
            result = df.format((double) o);
        }else if (o instanceof String){
            result = df.format(Double.parseDouble((String) o));
        }else if (o instanceof Integer){
            String s = ""+o;
            result = df.format(Double.parseDouble(s));
        }
        return result;
    }

    public String getDrawDouble(Object o){
        // Dot-separated whatever the default locale, since the text is parsed again below.
        DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String result = "";

        if (o instanceof Double) {
            result = df.format((double) o);
        }else if (o instanceof String){
            result = df.format(Double.parseDouble((String) o));
        }else if (o instanceof Integer){
            result = df.format(Double.parseDouble("" + o));
        }
        // Types other than Double, String or Integer leave result empty, and Double.parseDouble
        // below then throws NumberFormatException.
        if(result.contains(".000")){
            result = result.replace(".000","");
        }
        // 按千分位向上取整到百分位
        int i = (int)(Double.parseDouble(result) * 1000);
        // Any non-zero thousandths digit pushes the value up to the next hundredth: 0.125 gives i
        // = 125, mod = 5, i = 130, so the result is "0.13"; 2.5 gives 2500 with mod 0 and stays
        // "2.5".
        int mod = i % 10;
        if(mod > 0){
            i=i-mod+10;
        }
        // Keeps the hundredths and drops trailing zeros: 0.13 gives "0.13", 0.1 "0.1" and 3 "3".
        result = new DecimalFormat("0.##").format((double)i/1000);
        return result;
    }

    public String getFDouble(Object o) {
        // Four decimals; only a result whose fraction is exactly ".0000" is shortened, so 7 gives
        // "7" but 7.5 stays "7.5000".
        DecimalFormat df = new DecimalFormat("0.0000");
        String result = "";

        if (o instanceof Double) {
            result = df.format((double) o);
        }else if (o instanceof String){
            result = df.format(Double.parseDouble((String) o));
        }else if (o instanceof Integer){
            result = df.format(Double.parseDouble("" + o));
        }
        if(result.contains(".0000")){
            result = result.replace(".0000","");
        }
        return result;
    }


}
