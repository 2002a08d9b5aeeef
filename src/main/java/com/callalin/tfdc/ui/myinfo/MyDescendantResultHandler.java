/*
 * Processes the descendant response. The response is stored on the fragment, and each of its
 * module, weapon, reactor and external-component arrays is reduced to a meta array built from the
 * item IDs. The descendant is then saved through TCPref, and a MyDescendantLoadedAction is
 * launched with the callback. Any exception along the way, including a null response, resets the
 * descendant on the fragment and in TCPref and reports false to the callback. The success flag
 * does not steer the flow: a non-null response is processed even when the flag is false.
 */
package com.callalin.tfdc.ui.myinfo;

import androidx.lifecycle.LifecycleOwnerKt;

import com.callalin.tfdc.network.data.TCExternalComponentData;
import com.callalin.tfdc.network.data.TCMetaExternalComponentData;
import com.callalin.tfdc.network.data.TCMetaModuleData;
import com.callalin.tfdc.network.data.TCMetaReactorData;
import com.callalin.tfdc.network.data.TCMetaWeaponData;
import com.callalin.tfdc.network.data.TCModuleData;
import com.callalin.tfdc.network.data.TCMyDescendantData;
import com.callalin.tfdc.network.data.TCReactorData;
import com.callalin.tfdc.network.data.TCWeaponData;
import com.callalin.tfdc.pref.TCPref;
import com.callalin.tfdc.util.NXLog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MyDescendantResultHandler implements Function4 {

    public final MyinfoFragment fragment;

    public final MyInfoLoadCallback callback;

    public MyDescendantResultHandler(final MyinfoFragment myinfoFragment, final MyInfoLoadCallback myInfoLoadCallback) {

        this.fragment = myinfoFragment;
        this.callback = myInfoLoadCallback;
    }

    public final Object invoke(Object successArg, Object codeArg, Object resultArg, Object timeArg) {

        final boolean              success    = (Boolean) successArg;
        final TCMyDescendantData result    = (TCMyDescendantData) resultArg;
        // This holds whatever the try block throws. It is checked after the block, so the failure
        // path is handled once, in one place.
        Throwable                  e = null;

        try {
            // A null response is turned into an exception so that it takes the same failure path
            // as any error thrown further down.
            if (result == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            NXLog.debug("##### getMyDescendant success : " + success + ", result : " + result);
            // The response is stored before the meta arrays are built. If a later step throws, the
            // failure path sets it back to null.
            fragment.myDescendant = result;

            TCModuleData[] myDescendantModules = result.getModuleList();
            // This stays null when the response has no module array, so the fragment field becomes
            // null rather than empty. An empty source array gives an empty meta array.
            TCMetaModuleData[] moduleMetas = null;
            if (myDescendantModules != null) {

                // Each meta keeps only the ID of its item, in the same order: modules with IDs a
                // and b give metas for a and b at indexes 0 and 1.
                final ArrayList<TCMetaModuleData> metaList = new ArrayList<>(myDescendantModules.length);
                for (TCModuleData item : myDescendantModules) {
                    metaList.add(new TCMetaModuleData(item.getModuleId()));
                }
                moduleMetas = metaList.toArray(new TCMetaModuleData[0]);
            }
            fragment.moduleMetas = moduleMetas;

            // Weapons, reactors and external components below follow the same null-or-mapped
            // pattern as modules, each writing its own fragment field.
            TCWeaponData[] myDescendantWeapons = result.getWeaponList();
            TCMetaWeaponData[] metaWeapons   = null;
            if (myDescendantWeapons != null) {

                final ArrayList<TCMetaWeaponData> metaList = new ArrayList<>(myDescendantWeapons.length);
                for (TCWeaponData data : myDescendantWeapons) {
                    metaList.add(new TCMetaWeaponData(data.getWeaponId()));
                }
                metaWeapons = metaList.toArray(new TCMetaWeaponData[0]);
            }
            fragment.weaponMetas = metaWeapons;

            TCReactorData[] myDescendantReactors = result.getReactorList();
            TCMetaReactorData[] reactorMetas = null;
            if (myDescendantReactors != null) {

                final ArrayList<TCMetaReactorData> metaList = new ArrayList<>(myDescendantReactors.length);
                for (TCReactorData reactor : myDescendantReactors) {
                    metaList.add(new TCMetaReactorData(reactor.getReactorId()));
                }
                reactorMetas = metaList.toArray(new TCMetaReactorData[0]);
            }
            fragment.reactorMetas = reactorMetas;

            TCExternalComponentData[] myDescendantExternals = result.getExternalComponentList();
            TCMetaExternalComponentData[] externalMetas = null;
            if (myDescendantExternals != null) {

                final ArrayList<TCMetaExternalComponentData> metaList = new ArrayList<>(myDescendantExternals.length);
                for (TCExternalComponentData component : myDescendantExternals) {
                    metaList.add(new TCMetaExternalComponentData(component.getExternalComponentId()));
                }
                externalMetas = metaList.toArray(new TCMetaExternalComponentData[0]);
            }
            fragment.externalComponentMetas = externalMetas;

            // A throw while mapping never reaches this save. In that case the failure path stores
            // null instead.
            TCPref.Companion.setMyDescendant(fragment.myDescendant);
            // The callback is not invoked directly on the success path; the launched action
            // receives it. A throw inside the launched coroutine is not caught by the surrounding
            // try block.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new MyDescendantLoadedAction(callback, result).run(continuation));
        } catch (Throwable t) {
            e = t;
        }

        if (e != null) {
            NXLog.error("##### getMyDescendant fail : " + e);
            fragment.myDescendant = null;
            TCPref.Companion.setMyDescendant(null);
            // On failure, the callback receives false and a null second value.
            callback.invoke(Boolean.FALSE, null);
        }
        return Unit.INSTANCE;
    }
}
