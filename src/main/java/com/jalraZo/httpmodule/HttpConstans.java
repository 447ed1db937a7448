/*
 * Mutable static holders for the server base address and an H5 address.
 */
package com.jalraZo.httpmodule;

public class HttpConstans {
    public static String HTML_HOST = "http://www.sample-host.example:8081/";//服务器地址

    public static String HTML_H5 = "";//配置H5地址


}
