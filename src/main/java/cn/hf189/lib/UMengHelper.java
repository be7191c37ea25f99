/*
 * Thin static wrappers that pass game analytics events straight to UMGameAgent without changing
 * any argument. onCreate must run before the pause and resume calls, and SmsHelper calls all three
 * from the matching Activity lifecycle steps. The level calls identify a level by the same string
 * each time, and the pay, buy, use and bonus overloads report money, items and rewards.
 */
package cn.hf189.lib;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class UMengHelper {

    public static void onCreate(Context context) {
        UMGameAgent.init(context);
    }

    public static void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    public static void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    public static void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    /**
     * Records only money and coins; the five-argument overload also names the item, the count and
     * the unit price.
     */
    public static void umengPay(double rmb, double coin, int channel) {
        UMGameAgent.pay(rmb, coin, channel);
    }
    
    public static void umengPay(double rmb, String item, int number, double price, int channel) {
        UMGameAgent.pay(rmb, item, number, price, channel);
    }

    public static void umengBuy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    public static void umengUse(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    public static void umengBonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);
    }
    
    public static void umengBonus(String item, int num, double price, int trigger) {
        UMGameAgent.bonus(item, num, price, trigger);
    }
}
