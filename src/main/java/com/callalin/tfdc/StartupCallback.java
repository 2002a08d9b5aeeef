/*
 * Handles two startup responses through one Kotlin four-argument callback, choosing the path by
 * opcode. A nonzero opcode reports splash completion to TCIntroActivity. Opcode 0 validates an app
 * meta response and marks it loaded. It then saves and broadcasts the list when the list is new or
 * changed, and stores it on the TCAuthManager singleton. Failures on the app meta path are caught
 * and logged, and every call returns Unit.
 */
package com.callalin.tfdc;

import com.callalin.tfdc.activity.TCIntroActivity;
import com.callalin.tfdc.auth.TCAuthManager;
import com.callalin.tfdc.constant.CacheAction;
import com.callalin.tfdc.constant.TCBroadcast;
import com.callalin.tfdc.network.data.TCAppMetaBinaryData;
import com.callalin.tfdc.network.data.TCAppMetaResponse;
import com.callalin.tfdc.network.data.TCSplashResponse;
import com.callalin.tfdc.pref.TCGlobalPref;
import com.callalin.tfdc.util.NXLog;

import java.util.Arrays;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class StartupCallback implements Function4 {
   public final int opcode;

   public StartupCallback(int opcode) {
      this.opcode = opcode;
   }

   @Override
   public final Object invoke(Object successArg, Object codeArg, Object responseArg, Object timeArg) {
      Unit unit = Unit.INSTANCE;
      int selector = this.opcode;
      // The success flag must be a Boolean; a null argument throws NullPointerException on
      // unboxing, as does a null code argument.
      boolean isSuccess = (Boolean) successArg;
      int code;
      TCSplashResponse splashResponse;
      Long splashTime;
      if (selector != 0) {
         code = (Integer) codeArg;
         splashResponse = (TCSplashResponse) responseArg;
         splashTime = (Long) timeArg;
         int introState = TCIntroActivity.introState;
         // Passes the current static introState back into the same class.
         TCIntroActivity.onSplashChecked(introState);
      } else {
         code = (Integer) codeArg;
         TCAppMetaResponse appMetaResponse = (TCAppMetaResponse) responseArg;
         Long appMetaTime = (Long) timeArg;
         TCApplication application = TCApplication.instance;
         NXLog.debug("##### initAppMeta : " + isSuccess + ", " + code + ", " + appMetaResponse);

         Object result;
         try {
            TCAppMetaBinaryData[] appMetaList = null;
            if (appMetaResponse != null) {
               appMetaList = appMetaResponse.getAppMetaList();
            }

            if (appMetaList == null) {
               throw new IllegalArgumentException("appMetaList is null");
            }

            // A reported failure is rejected even when a non-empty list arrived.
            if (!isSuccess || appMetaList.length == 0) {
               throw new IllegalArgumentException("appMetaList is empty");
            }

            // This flag is set before saving and broadcasting, so a throw from either step leaves
            // it true while appMetaList keeps its old value.
            TCApplication.isAppMetaLoaded = true;
            TCAuthManager authManager = TCAuthManager.Companion.getInstance();
            // The first load always saves and broadcasts. Later loads do so only when
            // Arrays.equals finds a difference; for example, receiving [A, B] again after [A, B]
            // changes nothing but the stored reference.
            if (authManager.appMetaList != null) {
               if (!Arrays.equals(authManager.appMetaList, appMetaList)) {
                  if (appMetaList.length != 0) {
                     TCGlobalPref.Companion.saveAppMetaList(appMetaList);
                     TCBroadcast.send(CacheAction.APP_META_UPDATED, null, true);
                  }
               }
            } else {
               TCGlobalPref.Companion.saveAppMetaList(appMetaList);
               TCBroadcast.send(CacheAction.APP_META_UPDATED, null, true);
            }

            authManager.appMetaList = appMetaList;
            result = unit;
         } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
         }

         // Any exception from the try block ends up here and is only logged, never rethrown.
         Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
         if (error != null) {
            NXLog.error("initAppMeta error : " + error.getMessage());
         }
      }

      return unit;
   }
}
