/*
 * Exercises helper classes that the app's screens do not call: two binder base classes driven
 * through in-process stub and proxy pairs, BundleUtils, IntArrays, LocaleHelper and
 * ExtendableSavedState. Each stub is handed straight to its proxy as the IBinder, so a transaction
 * on this local binder runs in the test thread, and the stub's fields can be read right after the
 * call. A proxy must name the same descriptor as its stub, or the call ends in SecurityException.
 * The locale test restores the default locale in a finally block so later tests see the original
 * one.
 */
package com.bratedex.app.en.enphraseverbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.bridge.BundleUtils;
import app.phrase.IntArrays;
import app.phrase.LocaleHelper;
import savedstate.ExtendableSavedState;

/** The library pieces that the app itself does not call. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Descriptor shared by both stubs; proxies built with any other string are refused.
     */
    static final String DESCRIPTOR = "test.Doubler";

    /** Answers with twice the number it is sent. */
    static class DoublerStub extends ipc.RemoteStub {
        DoublerStub() {
            // Gives the base class the descriptor that calls are checked against; the test shows a
            // proxy naming another one is refused.
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
            // The argument is read directly because data is already positioned at what the proxy
            // wrote.
            int number = data.readInt();
            // The no-exception marker comes before the result; the proxy reads the int straight
            // after transactAndRead, so that call must consume this marker, or twice(21) would not
            // come back as 42.
            reply.writeNoException();
            // For example 21 is written back as 42.
            reply.writeInt(number * 2);
            return true;
        }
    }

    static class DoublerProxy extends ipc.RemoteProxy {
        DoublerProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int twice(int number) throws RemoteException {
            // The base class supplies the request parcel, and the argument is appended to it.
            Parcel request = newRequestParcel();
            request.writeInt(number);
            // Sent as the first call code; the reply comes back positioned at the result.
            Parcel reply = transactAndRead(IBinder.FIRST_CALL_TRANSACTION, request);
            int result = reply.readInt();
            // The caller owns the reply and recycles it once the result is read.
            reply.recycle();
            return result;
        }
    }

    /** Keeps the number it is sent and the call's code; a negative one comes back as an exception in the reply. */
    static class KeeperStub extends ipc2.RemoteStub {
        /**
         * Last accepted number and its transaction code, read by the test after each call.
         */
        int kept;
        int code;

        KeeperStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            int number = data.readInt();
            // A negative number is written into the reply as an exception, which the proxy side
            // throws again as IllegalArgumentException with the same message.
            if (number < 0) {
                reply.writeException(new IllegalArgumentException("negative"));
            } else {
                kept = number;
                this.code = code;
                // reply can be null, as for the oneway call, so the marker is only written when a
                // reply exists.
                if (reply != null) {
                    reply.writeNoException();
                }
            }
            return true;
        }
    }

    static class KeeperProxy extends ipc2.RemoteProxy {
        KeeperProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        void keep(int number) throws RemoteException {
            Parcel request = obtainParcel();
            request.writeInt(number);
            // The reply's content is not used, but an exception written by the stub surfaces here
            // as a thrown exception.
            transactAndRead(IBinder.FIRST_CALL_TRANSACTION, request);
        }

        void keepOneway(int code, int number) {
            Parcel request = obtainParcel();
            request.writeInt(number);
            // No reply is awaited; with this local binder the stub still runs before the call
            // returns, so kept and code can be checked at once.
            transactOneway(code, request);
        }
    }

    @Test
    public void callsThroughAnInProcessBinderReadTheReplyAndRefuseAWrongDescriptor() throws Exception {
        DoublerStub doubler = new DoublerStub();
        // 21 goes out and 42 comes back.
        assertEquals(42, new DoublerProxy(doubler, DESCRIPTOR).twice(21));
        // Same stub, different descriptor on the proxy side: the call is refused with
        // SecurityException.
        assertThrows(SecurityException.class, () -> new DoublerProxy(doubler, "test.Other").twice(1));

        KeeperStub keeper = new KeeperStub();
        new KeeperProxy(keeper, DESCRIPTOR).keep(7);
        assertEquals(7, keeper.kept);
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> new KeeperProxy(keeper, DESCRIPTOR).keep(-1));
        assertEquals("negative", refused.getMessage());
        assertThrows(SecurityException.class, () -> new KeeperProxy(keeper, "test.Other").keep(1));
        // A code other than FIRST_CALL_TRANSACTION shows that the stub receives the code the proxy
        // chose.
        new KeeperProxy(keeper, DESCRIPTOR).keepOneway(IBinder.FIRST_CALL_TRANSACTION + 1, 9);
        assertEquals(9, keeper.kept);
        assertEquals(IBinder.FIRST_CALL_TRANSACTION + 1, keeper.code);
    }

    @Test
    public void bundleUtilsReadWithADefaultRefuseAWrongTypeAndStoreByType() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "value");
        // A present key of the asked type returns its value, and a missing key returns the
        // default; a present key of another type throws IllegalStateException instead of falling
        // back to the default.
        assertEquals("value", BundleUtils.getBundleValue(bundle, "name", String.class, "none"));
        assertEquals(Long.valueOf(3), BundleUtils.getBundleValue(bundle, "missing", Long.class, 3L));
        assertThrows(IllegalStateException.class, () -> BundleUtils.getBundleValue(bundle, "name", Long.class, 0L));

        // putBundleValue stores under the fixed key "value" by the value's type: a Double through
        // putDouble, a Long through putLong, and an Integer as its string form, so 9 is read back
        // as "9".
        BundleUtils.putBundleValue(bundle, 1.5);
        assertEquals(1.5, bundle.getDouble("value"), 0);
        BundleUtils.putBundleValue(bundle, 7L);
        assertEquals(7L, bundle.getLong("value"));
        BundleUtils.putBundleValue(bundle, 9);
        assertEquals("9", bundle.getString("value"));
    }

    @Test
    public void intArraysTellAllZeroArraysButNotEmptyOnes() {
        // An empty array does not count as all zero; only a non-empty array holding nothing but
        // zeros does.
        assertFalse(IntArrays.isAllZero(new int[0]));
        assertTrue(IntArrays.isAllZero(new int[]{0, 0, 0}));
        assertFalse(IntArrays.isAllZero(new int[]{0, 4, 0}));
    }

    @Test
    public void localeHelperPersistsTheLanguageThatOnAttachApplies() {
        Context app = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        try {
            // setLocale returns a context configured for the new language and stores it; onAttach
            // applies the stored language even after the default locale has been changed to
            // English.
            assertEquals("fr", LocaleHelper.setLocale(app, "fr").getResources().getConfiguration().getLocales().get(0).getLanguage());
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("fr", LocaleHelper.onAttach(app).getResources().getConfiguration().getLocales().get(0).getLanguage());

            // "zh_CN" yields language zh with country CN, which equals Locale.SIMPLIFIED_CHINESE.
            LocaleHelper.setLocale(app, "zh_CN");
            assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleHelper.onAttach(app).getResources().getConfiguration().getLocales().get(0));
        } finally {
            // Restores the JVM default locale that the test changed.
            Locale.setDefault(before);
        }
    }

    @Test
    public void extendableSavedStateKeepsItsNamedBundlesThroughAParcel() {
        // EMPTY_STATE is used as the superstate, so only the named bundles carry data.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("page", 3);
        // states maps a name to a Bundle; one entry holds data and one is empty.
        state.states.put("pager", first);
        state.states.put("list", new Bundle());

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel is rewound to the start before reading, or CREATOR would read from the end.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Both entries survive the round trip, including the empty bundle.
        assertEquals(2, read.states.size());
        assertEquals(3, read.states.get("pager").getInt("page"));
        assertTrue(read.states.get("list").isEmpty());
    }
}
