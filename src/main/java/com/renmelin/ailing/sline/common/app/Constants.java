package com.renmelin.ailing.sline.common.app;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 购买会籍卡成功 (EventBus 字符串事件：支付页发出，确认订单页收到后关闭)
     */
    public static final String BUY_CARD_SUCC = "com.renmelin.BUY_CARD_SUCC";
}
