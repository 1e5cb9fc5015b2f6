/*
 * Serializable holder for one lottery reply. LuckyTurnableActivity fills it with Gson and passes
 * it in an Intent extra to LuckyResultActivity. pos is the 1-based wheel sector, and balance and
 * chance replace the activity's counts.
 */
package com.alsavik.android.ui.turntable;

import com.alsavik.android.entity.Result;

import java.io.Serializable;

public class LuckyEntity implements Serializable {
  private int balance;
  private int chance;
  private int pos;
  private Result result;

  public int getBalance() {
    return this.balance;
  }

  public int getChance() {
    return this.chance;
  }

  public int getPos() {
    return this.pos;
  }

  public Result getResult() {
    return this.result;
  }

  public void setBalance(int balance) {
    this.balance = balance;
  }

  public void setChance(int chance) {
    this.chance = chance;
  }

  public void setPos(int pos) {
    this.pos = pos;
  }

  public void setResult(Result result) {
    this.result = result;
  }
}
