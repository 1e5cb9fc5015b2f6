/*
 * Static prize tables and a generator of sample winner notices. prizeLabels is read by drawn
 * sector index and prizeValues by pos−1, so the two arrays must keep the same order, with 谢谢 at
 * index 5. cashPrizeLabels is the same list without 谢谢.
 */
package com.alsavik.android.ui.turntable;

import java.util.Random;

public final class PrizeData {
  // 抽奖结果,不能调换谢谢的位置
  public static final String[] prizeLabels = {
      "0.8元",
      "0.2元",
      "1.0元",
      "0.1元",
      "2.0元",
      "谢谢",
      "3.0元",
      "0.4元"
  };
  public static final String[] prizeValues;
  public static final String[] cashPrizeLabels = {
      "0.8元",
      "0.2元",
      "1.0元",
      "0.1元",
      "2.0元",
      "3.0元",
      "0.4元"
  };

  static {
    // 抽奖结果
    prizeValues = new String[]{
        "0.8",
        "0.2",
        "1",
        "0.1",
        "2",
        "谢谢",
        "3",
        "0.4"
    };
  }

  public static String randomWinnerNotice() {
    //获取手机号前三位
    String prefixes[] = {
        "134","135","136","137","138","139","147","150","151","152","157","158","159","182",
        "183","187","188","130","131","132","155","156","185","186","145","133","153","180","189"
    };
    String suffix = "";
    // nextInt(9000) + 1000 gives a four-digit suffix from 1000 to 9999.
    suffix += new Random().nextInt(9000) + 1000;
    String prefix = prefixes[new Random().nextInt(prefixes.length)];
    String mid = "****";
    //随机显示一个获得的奖项
    String prize = cashPrizeLabels[new Random().nextInt(7)];
    // "|" is the separator that WinNoticeView.setNotice splits on.
    return prefix + mid + suffix + "|" +prize;
  }
}
