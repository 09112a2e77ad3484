/*
 * Collects static helpers that are unrelated to one another: byte and range checks, character
 * comparison, Kotlin-style result and range utilities, string formatting that survives failing
 * toString calls, animation padding, and PopupWindow tweaks that fall back to reflection below API
 * 23. Two firebase component factories build LibraryVersion registrations. initializeRenderer is
 * the one stateful path: under the class lock it loads the maps creator, stores delegates in
 * static fields of other classes, and records the renderer in static fields here. The reflection
 * helpers cache their lookups in static fields, so a lookup is not repeated after the first
 * attempt, even when that attempt fails.
 */
package lanronia;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.appcompat.widget.d0_2;
import androidx.fragment.app.c0_2;

import app.version.LibraryVersion;

import availability.ServicesNotAvailableException;

import camera.CameraUpdateFactoryHolder;

import checks.Preconditions;

import com.esri.arcgis.android.idt.EPA.HL.ViewModelComponentBuilderImpl;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.measurement.f5_2;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.zzf;
import com.google.firebase.components.o_2;
import com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor;

import enums.EnumOrdinals;

import hex.HexDigits;

import intrinsics.ParameterChecks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import loader.ContextUtils2;

import popupcompat.PopupWindowApi23;

import ranges.IntProgression;
import ranges.IntRange;

import result.Failure;

import shape.PathTarget;

import views.ViewBindings;

public abstract class MapsUtils {
    /**
     * Set only after both delegates are stored; while it is true, initializeRenderer returns 0 at
     * once.
     */
    public static boolean rendererInitialized = false;
    /**
     * Starts at 1 and is raised to 2 when the loaded creator reports 2. The method parameter of
     * the same name shadows it, which is why the code below qualifies it with the class name.
     */
    public static int preferredRenderer = 1; // or 2
    /**
     * Marks that the mOverlapAnchor lookup was tried. The field below stays null if the lookup
     * failed, which turns later calls on old API levels into no-ops.
     */
    public static boolean overlapAnchorChecked;
    public static Field overlapAnchorField;

    /**
     * Same once-only caching as the overlap anchor pair, but for the setWindowLayoutType method.
     */
    public static boolean setWindowLayoutTypeChecked;
    public static Method setWindowLayoutTypeMethod;

    /**
     * Compares length bytes of left, starting at index a, with right, starting at index b, and
     * stops at the first mismatch; a length of 0 returns true. Indices aren't range-checked, so
     * running past either array ends in ArrayIndexOutOfBoundsException. Example: left {9,4,5},
     * right {4,5}, a=1, b=0, length=2 gives true.
     */
    public static final boolean regionMatches(int a, int b, int length, byte[] left, byte[] right) {
        ParameterChecks.checkNotNullParameter(left, "");
        ParameterChecks.checkNotNullParameter(right, "");
        for (int i = 0; i < length; ++i) {
            if (left[i + a] != right[i + b]) {
                return false;
            }
        }
        return true;
    }

    public static final void checkBounds(long size, long offset, long byteCount) {
            // offset | byteCount is negative when either value is, so one test covers both.
            // Comparing size - offset with byteCount avoids the overflow that offset + byteCount
            // could cause. Example: size=10, offset=8, byteCount=3 throws, since 2 < 3.
            if (((offset | byteCount) < 0L) || offset > size || size - offset < byteCount) {
                throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
            }
    }

    public static void checkRadix(int radix) {
            // Accepts 2 through 36 inclusive; 1 or 37 throws.
            if (!new IntRange(2, 36, 1).contains(radix)) {
                throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36, 1));
            }
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        // An inverted range throws rather than picking a bound. Example: value 15 in [0, 10] gives
        // 10, and value -3 gives 0.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        }
        return value < minimumValue ? minimumValue : (value > maximumValue ? maximumValue : value);
    }

    public abstract void applyDelta(PathTarget target, float first, float second);

    /**
     * The LibraryVersion is built once here from the two strings and handed to the factory object;
     * builder.e is set before b() builds the component.
     */
    public static com.google.firebase.components.b_2 createComponent(String libraryName, String version) {
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        com.google.firebase.components.a_2 builder = com.google.firebase.components.b_2.a(LibraryVersion.class);
        builder.e = 1;
        builder.f = new androidx.work.impl.j_2(7, libraryVersion);
        return builder.b();
    }

    /**
     * Pairs with throwOnFailure, which rethrows the stored throwable.
     */
    public static final Failure failure(Throwable throwable) {
        ParameterChecks.checkNotNullParameter(throwable, "exception");
        return new Failure(throwable);
    }

    public static final boolean charEqualsIgnoreCase(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            // The case-insensitive path compares the upper-case forms, then the lower-case forms
            // of those. The second test catches letters whose upper-case forms differ but fold to
            // the same lower case. Example: 'a' and 'A' both become 'A' and match.
            char upperChar1 = Character.toUpperCase(char1);
            char upperChar2 = Character.toUpperCase(char2);
            return upperChar1 == upperChar2 || Character.toLowerCase(upperChar1) == Character.toLowerCase(upperChar2);
        }
    }

    /**
     * Unlike createComponent, the version is not fixed here. The component declares a dependency
     * on Context, and the name and extractor go to the o_2 factory.
     */
    public static com.google.firebase.components.b_2 createVersionComponent(String libraryName, LibraryVersionComponent$VersionExtractor versionExtractor) {
        com.google.firebase.components.a_2 builder = com.google.firebase.components.b_2.a(LibraryVersion.class);
        builder.e = 1;
        builder.a(com.google.firebase.components.i_2.a(Context.class));
        builder.f = new o_2(libraryName, 6, versionExtractor);
        return builder.b();
    }

    public static final Class javaObjectType(KClass kClass) {
        ParameterChecks.checkNotNullParameter(kClass, "<this>");
        // Casts the KClass to ClassBasedDeclarationContainer, so any other KClass implementation
        // fails with ClassCastException.
        Class clazz = ((ClassBasedDeclarationContainer)kClass).a();
        // Primitive classes map to their boxed types, e.g. int.class to Integer.class. Any other
        // class, arrays included, comes back unchanged.
        if (clazz.isPrimitive()) {
            String className = clazz.getName();
            switch (className) {
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "double":
                    return Double.class;
                case "float":
                    return Float.class;
                case "int":
                    return Integer.class;
                case "long":
                    return Long.class;
                case "short":
                    return Short.class;
                case "boolean":
                    return Boolean.class;
                case "void":
                    return Void.class;
            }
        }
        return clazz;
    }

    /**
     * Loads the maps creator for the given renderer preference and stores its delegates. It
     * returns 0 on success or when setup was already done, and otherwise the error code from
     * ServicesNotAvailableException. Being synchronized, a second caller waits and then sees the
     * flag if the first call succeeded.
     */
    public static synchronized int initializeRenderer(Context appContext, int preferredRenderer, ViewModelComponentBuilderImpl viewModelComponentBuilder) {
        Preconditions.checkNotNull(appContext, "Context is null");
        Log.d("", "preferredRenderer: ".concat(f5_2.o(preferredRenderer)));
        if (rendererInitialized) {
            return 0;
        } else {
            zzf mapsLegacyRendereInfo;
            try {
                // A failure to obtain the creator returns its error code without setting the flag,
                // so a later call tries again.
                mapsLegacyRendereInfo = ContextUtils2.getCreator(appContext, preferredRenderer);
            } catch (ServicesNotAvailableException e) {
                return e.errorCode;
            }

            try {
                ICameraUpdateFactoryDelegate factoryDelegate = mapsLegacyRendereInfo.e();
                Preconditions.checkNotNull(factoryDelegate);
                CameraUpdateFactoryHolder.delegate = factoryDelegate;
                zzi delegate = mapsLegacyRendereInfo.k();
                // The shared delegate is stored only if none is set yet, whereas the camera-update
                // delegate above is overwritten each time this block runs.
                if (ViewBindings.sharedDelegate == null) {
                    Preconditions.checkNotNull(delegate, "delegate must not be null");
                    ViewBindings.sharedDelegate = delegate;
                }
            } catch (RemoteException e) {
                // A RemoteException here leaves rendererInitialized false, so the next call
                // retries the whole setup.
                throw new c0_2(e);
            }

            // Set before the renderer query below, so a failure there is only logged and does not
            // undo the initialization.
            rendererInitialized = true;
            int intRenderer;
            // Maps the preference to the value passed to E. A preference of 0 stays 0. Otherwise
            // its ordinal decides: ordinal 0 gives 1, ordinal 1 gives 2, and any other ordinal
            // gives 0. Example: a preference whose ordinal is 1 sends 2.
            if (preferredRenderer != 0) {
                int loadedRenderer = EnumOrdinals.ordinalOf(preferredRenderer);
                if (loadedRenderer != 0) {
                    if (loadedRenderer != 1) {
                        intRenderer = 0;
                    } else {
                        intRenderer = 2;
                    }
                } else {
                    intRenderer = 1;
                }
            } else {
                intRenderer = 0;
            }

            try {
                // Only a reply of 2 changes the recorded renderer; any other reply leaves the
                // static field at its previous value.
                if (mapsLegacyRendereInfo.d() == 2) {
                    MapsUtils.preferredRenderer = 2;
                }

                mapsLegacyRendereInfo.E(new com.google.android.gms.dynamic.b_2(appContext), intRenderer);
            } catch (RemoteException e) {
                // Errors in this last step are logged, and the method still returns 0.
                Log.e("", "Failed to retrieve renderer type or log initialization.", e);
            }

            Log.d("", "loadedRenderer: ".concat(f5_2.o(MapsUtils.preferredRenderer)));
            return 0;
        }
    }

    /**
     * Either test suffices. isSpaceChar also accepts no-break spaces such as U+00A0, which
     * isWhitespace rejects.
     */
    public static final boolean isBlankChar(char ch) {
    return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
}

/**
 * Never lets an argument's toString failure escape. Each argument is first replaced in args by its
 * string form, so a caller that passes an array directly sees that array modified.
 */
public static String lenientFormat(String template, Object... args) {
    int placeholderCount = 0;

    while (placeholderCount < args.length) {
     	Object arg = args[placeholderCount];
        String str;
        try {
            // Null arguments print as the text null instead of throwing.
            if (arg == null) {
                str = "null";
            } else {
                str = arg.toString();
            }
        } catch (Exception e) {
            // A throwing toString is logged at WARNING and replaced by a marker naming the class,
            // the identity hash in hex and the exception class, e.g. <com.x.Foo@1b6d3586 threw
            // java.lang.IllegalStateException>.
            String classifiedName = arg.getClass().getName();
            String hashCodeStr = Integer.toHexString(System.identityHashCode(arg));
            String objectToString = classifiedName + '@' + hashCodeStr;
            Logger.getLogger("com.google.common.base.Strings")
                  .log(Level.WARNING, "Exception during lenientFormat for ".concat(objectToString), e);
            str = "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }

        args[placeholderCount] = str;
        placeholderCount++;
    }
    // Add extra space for the arguments
    StringBuilder builder = new StringBuilder(template.length() + (16 * args.length));
    int templateStart = 0;
    int placeholderStart2 = 0;
    int placeholderStart;

    while (placeholderStart2 < args.length && (placeholderStart = template.indexOf("", templateStart)) != -1) {
        builder.append(template, templateStart, placeholderStart);
        builder.append(args[placeholderStart2++]);
        templateStart = placeholderStart + 2;
    }
    builder.append(template, templateStart, template.length());
    // Arguments the loop above did not consume are appended after the template as a bracketed,
    // comma-separated list, e.g. " [a, b]".
    if (placeholderStart2 < args.length) {
        builder.append(" [");
        builder.append(args[placeholderStart2++]);
        while (placeholderStart2 < args.length) {
            builder.append(", ");
            builder.append(args[placeholderStart2++]);
        }
        builder.append(']');
    }
    return builder.toString();
}

    /**
     * Finds the latest end time among the animators (start delay plus duration), then prepends a
     * ValueAnimator from 0 to 0 of that length before playing them all together. Example:
     * animators (delay 100, duration 200) and (delay 0, duration 250) give 300. The given list
     * gains the extra animator at index 0; an empty list gets a zero-length one.
     */
    public static void playTogetherWithPadding(AnimatorSet animatorSet,
                                        ArrayList arrayList)
    {
        long totalDuration;
        Animator animator;
        long animationDuration;
        int j;
        totalDuration = 0;
        j = arrayList.size();
        for(int i = 0; i < j; i++)
        {
            animator = (Animator)arrayList.get(i);
            animationDuration = animator.getStartDelay() + animator.getDuration();
            totalDuration = Math.max(totalDuration, animationDuration);
        }

        animator = ValueAnimator.ofInt(new int[] {
            0, 0
        });
        animator.setDuration(totalDuration);
        arrayList.add(0, animator);
        animatorSet.playTogether(arrayList);
    }

   /**
    * API 23 and up go through PopupWindowApi23. Older versions set PopupWindow's private
    * mOverlapAnchor field by reflection.
    */
   public static void setOverlapAnchor(d0_2 popupWindowCompat, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setOverlapAnchor(popupWindowCompat, overlapAnchor);
        } else {
            if (!overlapAnchorChecked) {
                try {
                    overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    overlapAnchorField.setAccessible(true);
                } catch (NoSuchFieldException exception) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", exception);
                }

                // Set even when the lookup failed, so a missing field is searched for only once
                // and later calls skip the set.
                overlapAnchorChecked = true;
            }

            if (overlapAnchorField != null) {
                try {
                    overlapAnchorField.set(popupWindowCompat, overlapAnchor);
                } catch (IllegalAccessException exception) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", exception);
                }
            }
        }
    }

    /**
     * Uses the same version split and once-only lookup as setOverlapAnchor, but for the private
     * setWindowLayoutType method. Failures in lookup and invocation are swallowed without logging.
     */
    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            PopupWindowApi23.setWindowLayoutType(popupWindow, layoutType);
        } else {
            if (!setWindowLayoutTypeChecked) {
                try {
                    setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", new Class[]{Integer.TYPE});
                    setWindowLayoutTypeMethod.setAccessible(true);
                } catch (Exception ignored) {
                }

                setWindowLayoutTypeChecked = true;
            }

            Method method = setWindowLayoutTypeMethod;
            if (method != null) {
                try {
                    // layoutType is boxed into the argument array, and reflection unboxes it for
                    // the int parameter.
                    method.invoke(popupWindow, new Object[]{layoutType});
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Keeps the range's bounds and direction but replaces its step size. Example: 1..10 with step
     * 1 and value 3 gives a progression from 1 to 10 by 3, while a range whose step is 0 or less
     * gets -3. A value of 0 or below throws.
     */
    public static IntProgression step(IntRange step, int value) {
        boolean positiveStep;
        ParameterChecks.checkNotNullParameter(step, "<this>");
        if (value > 0) {
            positiveStep = true;
        } else {
            positiveStep = false;
        }
        if (positiveStep) {
            return new IntProgression(step.first, step.last, step.step <= 0 ? -value : value);
        } else {
            throw new IllegalArgumentException("Step must be positive, was: " + value + ".");
        }
    }

    /**
     * Does nothing unless given a Failure. For a Failure, its stored throwable is thrown, and the
     * catch rethrows it through rethrowUnchecked so checked exceptions pass without a throws
     * clause.
     */
    public static final void throwOnFailure(Object object) {
        try {
            if (object instanceof Failure) {
                throw ((Failure)object).exception;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static int getThemeResourceId(Context context, int mAttr) {
        // Reads one attribute from the platform Animation_Activity style; the resource id is -1
        // when the style doesn't define it.
        TypedArray style = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{mAttr});
        int id = style.getResourceId(0, -1);
        // The TypedArray must be recycled after reading so the platform can reuse it.
        style.recycle();
        return id;
    }

    public static final String toHexString(byte b) {
        // The mask after the shift undoes sign extension of negative bytes. Example: (byte)0xAB is
        // -85; -85 >> 4 is -6, which masks to 10, and -85 & 0x0f is 11, so indices 10 and 11 are
        // used.
        char[] strArray = {HexDigits.CHARS[b >> 4 & 0x0f], HexDigits.CHARS[b & 0x0f]};
        return new String(strArray);
    }

    public static IntRange rangeUntil(int startInclusive, int endExclusive) {
        // An end of Integer.MIN_VALUE returns EMPTY, since endExclusive - 1 would wrap to
        // Integer.MAX_VALUE. Example: (3, 7) gives 3..6.
        return endExclusive <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(startInclusive, endExclusive - 1, 1);
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }
}
