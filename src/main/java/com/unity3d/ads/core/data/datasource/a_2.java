/*
 * A Supplier that captures a target c and an argument d and makes one of two static calls when
 * invoked. If b is 0, it calls AndroidDynamicDeviceInfoDataSource$volumeSettingsChange$1.d with
 * the data source and its content observer. Any nonzero b calls MaxAdRevenueListener.b with c and
 * d cast to a Bundle.
 */
package com.unity3d.ads.core.data.datasource;

import android.os.Bundle;

import functions.Supplier;

public final class a_2 implements Supplier {
  public final Object d;
  public final Object c;
  public final int b;

  public a_2(int caseIndex, Object target, Object argument) {
    this.b = caseIndex;
    this.c = target;
    this.d = argument;
  }

  @Override
  public final Object invoke() {
    if (this.b != 0) {
      return MaxAdRevenueListener.b((MaxAdRevenueListener)this.c, (Bundle)this.d);
    }
    return AndroidDynamicDeviceInfoDataSource$volumeSettingsChange$1.d((AndroidDynamicDeviceInfoDataSource)this.c, (AndroidDynamicDeviceInfoDataSource$volumeSettingsChange$1$contentObserver$1)this.d);
  }
}
