/*
 * Carries a single flag saying whether the shop should be shown.
 */
package com.melnotor.smarttrain.bean;

/**
 * 是否显示购物的消息
 */
public class ShopShopBean {
    public boolean showShop;

}
