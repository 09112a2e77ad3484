/*
 * Rebuilds Android Parcel contents as objects, one target type per instance, chosen by the integer
 * passed to the constructor. createFromParcel and newArray switch on that same value with matching
 * branches, so a given kind yields single objects and arrays of one type. Kinds 0 to 9 and 22 pass
 * the parcel straight to the target's own constructor. The rest read a run of field headers up to
 * the bound from j_2.S. They switch on each header's field id, collect the values into locals, and
 * then build the object from those locals.
 */
package maps.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.b_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import common.BinderQuery;
import common.ConnectionResult;
import common.Feature;
import common.LookupQuery;
import common.LookupResponse;
import kotlin.collections.j_2;
import util.ParameterChecks;

/**
 * Holds no state beyond kind, so a created instance keeps serving the same type for its whole
 * life. createFromParcel and newArray must stay in step: a branch added to one switch needs the
 * same kind in the other.
 */
public final class MapTypeParcelCreator implements Parcelable.Creator {
    // Selects which type this creator builds.
    public final int kind;
    /**
     * kind is not range-checked. A kind outside 0 to 28, including a negative one, lands in both
     * default branches and so produces BinderQuery objects and arrays.
     */
    public MapTypeParcelCreator(int kind){
        this.kind = kind;
    }
    /**
     * Returns a new object of the type chosen by kind, reading from the parcel's current
     * dataPosition. For the field-reading branches, each local keeps its starting value when its
     * field id never appears. When an id repeats, the later value replaces the earlier one,
     * because every case simply assigns.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch(this.kind){
            // Kinds 0, 1, 2 and 8 pass the parcel to ParameterChecks.checkNotNull under the label
            // "source", and kinds 6 and 9 under "parcel", before handing it to the constructor.
            case 0:
                ParameterChecks.checkNotNull(parcel, "source");
                return new SourceRecord(parcel);
            case 1:
                ParameterChecks.checkNotNull(parcel, "source");
                return new SourceEntry(parcel);
            case 2:
                ParameterChecks.checkNotNull(parcel, "source");
                return new SourceSnapshot(parcel);
            // Kinds 3, 4, 5 and 7 call the constructor without the ParameterChecks step, so null
            // handling there rests on those constructors alone.
            case 3:
                return new ParcelRecord(parcel);
            case 4:
                return new ParcelEntry(parcel);
            case 5:
                return new ParcelSnapshot(parcel);
            case 6:
                ParameterChecks.checkNotNull(parcel, "parcel");
                return new ParcelledState(parcel);
            case 7:
                return new ParcelledItem(parcel);
            case 8:
                ParameterChecks.checkNotNull(parcel, "source");
                return new SourceState(parcel);
            case 9:
                ParameterChecks.checkNotNull(parcel, "parcel");
                return new ParcelledEntry(parcel);
            // Kinds 10 to 21 and 23 onward share one shape: take end from j_2.S, loop while
            // dataPosition is below end, read an int header, and dispatch on its field id. Known
            // ids go to a reader call, any other id goes to j_2.Q, and j_2.r gets the parcel and
            // end after the loop.
            case 10:
            {
                // The low 16 bits of each field header hold the field id.
                int end = j_2.S(parcel);
                // These starting values are what the CameraPosition gets for any field id that the
                // parcel never carries. For example, a parcel with only field 2 gives zoom, tilt
                // and bearing of 0.
                LatLng target = null;
                float zoom = 0.0f;
                float tilt = 0.0f;
                float bearing = 0.0f;
                // Parcel.readInt moves dataPosition forward by four bytes on each pass, so every
                // iteration makes progress toward end even before the branch's own read.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as an unsigned value. For
                    // example, a header of 0x00100004 gives field id 4, which here selects tilt.
                    int fieldId = (char) header;
                    // The nested tests amount to a switch: ids 3, 4 and 5 fill zoom, tilt and
                    // bearing, id 2 falls through to the target read below, and anything else goes
                    // to j_2.Q.
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    j_2.Q(parcel, header);
                                    continue;
                                }
                                bearing = j_2.I(parcel, header);
                                continue;
                            }
                            tilt = j_2.I(parcel, header);
                            continue;
                        }
                        zoom = j_2.I(parcel, header);
                        continue;
                    }
                    // Field 2 is read as a nested LatLng through LatLng.CREATOR, so its layout is
                    // whatever that creator expects.
                    target = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                }
                // j_2.r runs once, after the loop exits with dataPosition no longer below end, and
                // gets the same end value computed before the loop.
                j_2.r(parcel, end);
                // Constructor arguments go in field-id order, 2 to 5: target, zoom, tilt, bearing.
                return new CameraPosition(target, zoom, tilt, bearing);
            }
            // Field ids 2 to 5 are the four LatLng corners and id 6 is a LatLngBounds, each read
            // through its type's CREATOR. Missing ones stay null in the MapRegion.
            case 11:
            {
                int end = j_2.S(parcel);
                LatLng nearLeft = null;
                LatLng nearRight = null;
                LatLng farLeft = null;
                LatLng farRight = null;
                LatLngBounds bounds = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        j_2.Q(parcel, header);
                                        continue;
                                    }
                                    // Only id 6 uses LatLngBounds.CREATOR. Every corner id reads
                                    // with LatLng.CREATOR, so moving an id between these branches
                                    // changes which creator parses its bytes.
                                    bounds = (LatLngBounds) j_2.l(parcel, header, LatLngBounds.CREATOR);
                                    continue;
                                }
                                farRight = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                                continue;
                            }
                            farLeft = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                            continue;
                        }
                        nearRight = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                        continue;
                    }
                    nearLeft = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                }
                j_2.r(parcel, end);
                // Arguments keep the field order 2 to 6: nearLeft, nearRight, farLeft, farRight,
                // bounds.
                return new mapmodel.MapRegion(nearLeft, nearRight, farLeft, farRight, bounds);
            }
            // Builds a LineCap from an int type (field 2), an optional binder (field 3) and an
            // optional Float (field 4).
            case 12:
            {
                int end = j_2.S(parcel);
                int type = 0;
                mapmodel.ImageDescriptor descriptor = null;
                IBinder binder = null;
                // refWidth is a boxed Float, so a parcel without field 4 passes null rather than
                // 0. That lets the LineCap tell an absent width from a zero one.
                Float refWidth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                j_2.Q(parcel, header);
                                continue;
                            }
                            refWidth = j_2.J(parcel, header);
                            continue;
                        }
                        binder = j_2.K(parcel, header);
                        continue;
                    }
                    type = j_2.L(parcel, header);
                }
                j_2.r(parcel, end);
                // The descriptor is built only when field 3 supplied a binder. Otherwise LineCap
                // receives a null descriptor, and b_2.b1 is never called.
                if (binder != null) {
                    IObjectWrapper wrapper = b_2.b1(binder);
                    descriptor = new mapmodel.ImageDescriptor(wrapper);
                }
                return new mapmodel.LineCap(type, descriptor, refWidth);
            }
            // Builds OverlayOptions from field ids 2 to 13. Id 2 is the image binder, ids 3 and 6
            // are nested LatLng and LatLngBounds, ids 9 and 13 are booleans, and the remaining ids
            // are floats.
            case 13:
            {
                int end = j_2.S(parcel);
                IBinder imageBinder = null;
                LatLng position = null;
                LatLngBounds bounds = null;
                float width = 0.0f;
                float height = 0.0f;
                float bearing = 0.0f;
                float zIndex = 0.0f;
                boolean visible = false;
                float transparency = 0.0f;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                boolean clickable = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    // A plain switch does the same dispatch as the nested ifs elsewhere. Each case
                    // ends with continue, so control goes straight back to the loop test.
                    switch (fieldId) {
                        case 2:
                            imageBinder = j_2.K(parcel, header);
                            continue;
                        case 3:
                            position = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                            continue;
                        case 4:
                            width = j_2.I(parcel, header);
                            continue;
                        case 5:
                            height = j_2.I(parcel, header);
                            continue;
                        case 6:
                            bounds = (LatLngBounds) j_2.l(parcel, header, LatLngBounds.CREATOR);
                            continue;
                        case 7:
                            bearing = j_2.I(parcel, header);
                            continue;
                        case 8:
                            zIndex = j_2.I(parcel, header);
                            continue;
                        case 9:
                            visible = j_2.G(parcel, header);
                            continue;
                        case 10:
                            transparency = j_2.I(parcel, header);
                            continue;
                        case 11:
                            anchorU = j_2.I(parcel, header);
                            continue;
                        case 12:
                            anchorV = j_2.I(parcel, header);
                            continue;
                        case 13:
                            clickable = j_2.G(parcel, header);
                            continue;
                        default:
                            j_2.Q(parcel, header);
                            continue;
                    }
                }
                j_2.r(parcel, end);
                // The defaults assigned here are all replaced by the parsed locals a few lines
                // below. The values that show through for a missing field are the locals' starting
                // values above the loop, e.g. visible false and anchorU 0.
                mapmodel.OverlayOptions options = new mapmodel.OverlayOptions();
                options.visible = true;
                options.transparency = 0.0f;
                options.anchorU = 0.5f;
                options.anchorV = 0.5f;
                options.clickable = false;
                IObjectWrapper wrapper = b_2.b1(imageBinder);
                options.image = new mapmodel.ImageDescriptor(wrapper);
                options.position = position;
                options.width = width;
                options.height = height;
                options.bounds = bounds;
                options.bearing = bearing;
                options.zIndex = zIndex;
                // Every field of options is set from a local, including the five that were given
                // defaults just above. The returned object therefore depends only on what the loop
                // read.
                options.visible = visible;
                options.transparency = transparency;
                options.anchorU = anchorU;
                options.anchorV = anchorV;
                options.clickable = clickable;
                return options;
            }
            // Field 2 is the southwest corner and field 3 the northeast corner, both via
            // LatLng.CREATOR. A missing id leaves that corner null.
            case 14:
            {
                int end = j_2.S(parcel);
                LatLng southwest = null;
                LatLng northeast = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            j_2.Q(parcel, header);
                            continue;
                        }
                        northeast = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                        continue;
                    }
                    southwest = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                }
                j_2.r(parcel, end);
                // Corners go to the LatLngBounds constructor in southwest, northeast order,
                // matching fields 2 and 3.
                return new LatLngBounds(southwest, northeast);
            }
            // Reads latitude from field 2 and longitude from field 3 as raw doubles. Absent ids
            // give 0.0, so an empty field run yields LatLng(0.0, 0.0).
            case 15:
            {
                int end = j_2.S(parcel);
                double latitude = 0.0;
                double longitude = 0.0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            j_2.Q(parcel, header);
                            continue;
                        }
                        // The 8 handed to j_2.Z equals the byte size of the double that readDouble
                        // takes next from the parcel.
                        j_2.Z(parcel, header, 8);
                        longitude = parcel.readDouble();
                        continue;
                    }
                    j_2.Z(parcel, header, 8);
                    latitude = parcel.readDouble();
                }
                j_2.r(parcel, end);
                // A parcel carrying only field 3 = 12.5 produces LatLng(0.0, 12.5).
                return new LatLng(latitude, longitude);
            }
            // Builds PinOptions from field ids 2 to 15. Id 2 is a LatLng, ids 3 and 4 are strings,
            // id 5 is an icon binder, ids 8 to 10 are booleans, and the rest are floats.
            case 16:
            {
                int end = j_2.S(parcel);
                LatLng position = null;
                String title = null;
                String snippet = null;
                IBinder iconBinder = null;
                float anchorU = 0.0f;
                float anchorV = 0.0f;
                boolean draggable = false;
                boolean visible = false;
                boolean flat = false;
                float rotation = 0.0f;
                // Unlike most locals, infoWindowAnchorU starts at 0.5 and alpha at 1.0. A parcel
                // without ids 12 or 14 therefore still gives those values, while a missing anchorU
                // or anchorV gives 0.
                float infoWindowAnchorU = 0.5f;
                float infoWindowAnchorV = 0.0f;
                float alpha = 1.0f;
                float zIndex = 0.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 2:
                            position = (LatLng) j_2.l(parcel, header, LatLng.CREATOR);
                            continue;
                        case 3:
                            title = j_2.m(parcel, header);
                            continue;
                        case 4:
                            snippet = j_2.m(parcel, header);
                            continue;
                        case 5:
                            iconBinder = j_2.K(parcel, header);
                            continue;
                        case 6:
                            anchorU = j_2.I(parcel, header);
                            continue;
                        case 7:
                            anchorV = j_2.I(parcel, header);
                            continue;
                        case 8:
                            draggable = j_2.G(parcel, header);
                            continue;
                        case 9:
                            visible = j_2.G(parcel, header);
                            continue;
                        case 10:
                            flat = j_2.G(parcel, header);
                            continue;
                        case 11:
                            rotation = j_2.I(parcel, header);
                            continue;
                        case 12:
                            infoWindowAnchorU = j_2.I(parcel, header);
                            continue;
                        case 13:
                            infoWindowAnchorV = j_2.I(parcel, header);
                            continue;
                        case 14:
                            alpha = j_2.I(parcel, header);
                            continue;
                        case 15:
                            zIndex = j_2.I(parcel, header);
                            continue;
                        default:
                            j_2.Q(parcel, header);
                            continue;
                    }
                }
                j_2.r(parcel, end);
                // The constructor argument 0 and the defaults on the next lines are followed by
                // unconditional assignments from the locals. Only title, snippet and icon have no
                // default of their own here.
                mapmodel.PinOptions options = new mapmodel.PinOptions(0);
                options.anchorU = 0.5f;
                options.anchorV = 1.0f;
                options.visible = true;
                options.flat = false;
                options.rotation = 0.0f;
                options.infoWindowAnchorU = 0.5f;
                options.infoWindowAnchorV = 0.0f;
                options.alpha = 1.0f;
                options.position = position;
                options.title = title;
                options.snippet = snippet;
                // icon is null when field 5 was absent. Otherwise the binder goes through b_2.b1
                // and the resulting IObjectWrapper is wrapped in an ImageDescriptor.
                if (iconBinder == null) {
                    options.icon = null;
                } else {
                    IObjectWrapper wrapper = b_2.b1(iconBinder);
                    options.icon = new mapmodel.ImageDescriptor(wrapper);
                }
                // All remaining options fields come from the parsed locals. This replaces the
                // earlier defaults, so the returned values match the locals' starting values for
                // any missing id.
                options.anchorU = anchorU;
                options.anchorV = anchorV;
                options.draggable = draggable;
                options.visible = visible;
                options.flat = flat;
                options.rotation = rotation;
                options.infoWindowAnchorU = infoWindowAnchorU;
                options.infoWindowAnchorV = infoWindowAnchorV;
                options.alpha = alpha;
                options.zIndex = zIndex;
                return options;
            }
            // Field 2 is an int type and field 3 an optional Float. With no field 3, length stays
            // null and PatternElement receives null instead of 0.
            case 17:
            {
                int end = j_2.S(parcel);
                int type = 0;
                Float length = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            j_2.Q(parcel, header);
                            continue;
                        }
                        length = j_2.J(parcel, header);
                        continue;
                    }
                    type = j_2.L(parcel, header);
                }
                j_2.r(parcel, end);
                return new mapmodel.PatternElement(type, length);
            }
            // Builds LineOptions from field ids 2 to 13. Ids 2, 12 and 13 are typed lists, ids 9
            // and 10 are nested LineCap objects, and the others are scalars.
            case 18:
            {
                int end = j_2.S(parcel);
                ArrayList points = null;
                mapmodel.LineCap startCap = null;
                mapmodel.LineCap endCap = null;
                ArrayList pattern = null;
                ArrayList spans = null;
                float width = 0.0f;
                int color = 0;
                float zIndex = 0.0f;
                boolean visible = false;
                boolean geodesic = false;
                boolean clickable = false;
                int jointType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 2:
                            // The three list ids each hand j_2.o a different creator: LatLng for
                            // points, PatternElement for pattern, and StrokeSpan for spans. Absent
                            // list fields leave null, not an empty ArrayList.
                            points = j_2.o(parcel, header, LatLng.CREATOR);
                            continue;
                        case 3:
                            width = j_2.I(parcel, header);
                            continue;
                        case 4:
                            color = j_2.L(parcel, header);
                            continue;
                        case 5:
                            zIndex = j_2.I(parcel, header);
                            continue;
                        case 6:
                            visible = j_2.G(parcel, header);
                            continue;
                        case 7:
                            geodesic = j_2.G(parcel, header);
                            continue;
                        case 8:
                            clickable = j_2.G(parcel, header);
                            continue;
                        case 9:
                            // The start and end caps both parse through mapmodel.LineCap.CREATOR,
                            // so their layout is the one decoded for LineCap.
                            startCap = (mapmodel.LineCap) j_2.l(parcel, header, mapmodel.LineCap.CREATOR);
                            continue;
                        case 10:
                            endCap = (mapmodel.LineCap) j_2.l(parcel, header, mapmodel.LineCap.CREATOR);
                            continue;
                        case 11:
                            jointType = j_2.L(parcel, header);
                            continue;
                        case 12:
                            pattern = j_2.o(parcel, header, mapmodel.PatternElement.CREATOR);
                            continue;
                        case 13:
                            spans = j_2.o(parcel, header, mapmodel.StrokeSpan.CREATOR);
                            continue;
                        default:
                            j_2.Q(parcel, header);
                            continue;
                    }
                }
                j_2.r(parcel, end);
                // The argument order differs from the field-id order. The caps come after
                // clickable, and jointType (id 11) sits between the caps and the two lists.
                return new mapmodel.LineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern, spans);
            }
            // Reads only field 2 as a binder. A parcel without it gives StrokeStamp a null binder,
            // and every other id goes to j_2.Q.
            case 19:
            {
                int end = j_2.S(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        j_2.Q(parcel, header);
                        continue;
                    }
                    binder = j_2.K(parcel, header);
                }
                j_2.r(parcel, end);
                return new mapmodel.StrokeStamp(binder);
            }
            // Field 2 is width, 3 color, 4 toColor, 5 visible and 6 a nested StrokeStamp. The
            // constructor takes them in that same order.
            case 20:
            {
                int end = j_2.S(parcel);
                mapmodel.StrokeStamp stamp = null;
                float width = 0.0f;
                int color = 0;
                int toColor = 0;
                boolean visible = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        j_2.Q(parcel, header);
                                        continue;
                                    }
                                    stamp = (mapmodel.StrokeStamp) j_2.l(parcel, header, mapmodel.StrokeStamp.CREATOR);
                                    continue;
                                }
                                visible = j_2.G(parcel, header);
                                continue;
                            }
                            toColor = j_2.L(parcel, header);
                            continue;
                        }
                        color = j_2.L(parcel, header);
                        continue;
                    }
                    width = j_2.I(parcel, header);
                }
                j_2.r(parcel, end);
                return new mapmodel.LineStroke(width, color, toColor, visible, stamp);
            }
            // Field 2 is a nested LineStroke and field 3 a raw double. An absent field 3 gives
            // segments 0.0.
            case 21:
            {
                int end = j_2.S(parcel);
                mapmodel.LineStroke style = null;
                double segments = 0.0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            j_2.Q(parcel, header);
                            continue;
                        }
                        j_2.Z(parcel, header, 8);
                        // The same j_2.Z call with 8 precedes the readDouble as in the LatLng
                        // branch, and the double is then taken directly from the parcel.
                        segments = parcel.readDouble();
                        continue;
                    }
                    style = (mapmodel.LineStroke) j_2.l(parcel, header, mapmodel.LineStroke.CREATOR);
                }
                j_2.r(parcel, end);
                return new mapmodel.StrokeSpan(style, segments);
            }
            // Kind 22 hands the parcel to the androidx ParcelImpl constructor, with no field loop
            // here.
            case 22:
                return new ParcelImpl(parcel);
            // Field ids start at 1 in this branch: 1 is versionCode, 2 status, 3 a Bundle read via
            // j_2.k.
            case 23:
            {
                int end = j_2.S(parcel);
                int versionCode = 0;
                Bundle extras = null;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                j_2.Q(parcel, header);
                                continue;
                            }
                            extras = j_2.k(parcel, header);
                            continue;
                        }
                        status = j_2.L(parcel, header);
                        continue;
                    }
                    versionCode = j_2.L(parcel, header);
                }
                j_2.r(parcel, end);
                // The StatusBundle constructor takes versionCode, then status, then extras, i.e.
                // fields 1, 2, 3.
                return new auth.StatusBundle(versionCode, status, extras);
            }
            // Only ids 2 (package name string) and 5 (GoogleSignInOptions via its CREATOR) are
            // read. Ids 3 and 4, like any other, go to j_2.Q.
            case 24:
            {
                int end = j_2.S(parcel);
                String packageName = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 5) {
                            j_2.Q(parcel, header);
                            continue;
                        }
                        googleSignInOptions = (GoogleSignInOptions) j_2.l(parcel, header, GoogleSignInOptions.CREATOR);
                        continue;
                    }
                    packageName = j_2.m(parcel, header);
                }
                j_2.r(parcel, end);
                // Either argument may be null when its field id never appeared.
                return new SignInConfiguration(packageName, googleSignInOptions);
            }
            // Field 1 is versionCode, 2 statusCode, 3 a PendingIntent via PendingIntent.CREATOR,
            // and 4 a message string.
            case 25:
            {
                int end = j_2.S(parcel);
                PendingIntent pendingIntent = null;
                String message = null;
                int versionCode = 0;
                int statusCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    j_2.Q(parcel, header);
                                    continue;
                                }
                                message = j_2.m(parcel, header);
                                continue;
                            }
                            pendingIntent = (PendingIntent) j_2.l(parcel, header, PendingIntent.CREATOR);
                            continue;
                        }
                        statusCode = j_2.L(parcel, header);
                        continue;
                    }
                    versionCode = j_2.L(parcel, header);
                }
                j_2.r(parcel, end);
                return new ConnectionResult(versionCode, statusCode, pendingIntent, message);
            }
            // version starts at -1, so a parcel without field 3 gives a Feature whose long value
            // is -1 rather than 0. Field 1 is the name and field 2 an int.
            case 26:
            {
                int end = j_2.S(parcel);
                long version = -1L;
                int oldVersion = 0;
                String name = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                j_2.Q(parcel, header);
                                continue;
                            }
                            version = j_2.M(parcel, header);
                            continue;
                        }
                        oldVersion = j_2.L(parcel, header);
                        continue;
                    }
                    name = j_2.m(parcel, header);
                }
                j_2.r(parcel, end);
                // The argument order is field 2, field 3, then field 1: oldVersion, version, name.
                return new Feature(oldVersion, version, name);
            }
            // Field 1 is a name, 4 a binder, and 2, 3, 5 and 6 booleans. Any boolean that never
            // appears stays false.
            case 27:
            {
                int end = j_2.S(parcel);
                String name = null;
                IBinder binder = null;
                boolean allowTest = false;
                boolean ignoreTest = false;
                boolean extraCheck = false;
                boolean quickCheck = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 1:
                            name = j_2.m(parcel, header);
                            continue;
                        case 2:
                            allowTest = j_2.G(parcel, header);
                            continue;
                        case 3:
                            ignoreTest = j_2.G(parcel, header);
                            continue;
                        case 4:
                            binder = j_2.K(parcel, header);
                            continue;
                        case 5:
                            extraCheck = j_2.G(parcel, header);
                            continue;
                        case 6:
                            quickCheck = j_2.G(parcel, header);
                            continue;
                        default:
                            j_2.Q(parcel, header);
                            continue;
                    }
                }
                j_2.r(parcel, end);
                // Arguments follow field-id order 1 to 6, so the binder sits between the second
                // and third booleans.
                return new LookupQuery(name, allowTest, ignoreTest, binder, extraCheck, quickCheck);
            }
            // Field 1 is a boolean, 2 a string, 3 and 4 ints. Every missing id keeps false, null
            // or 0.
            case 28:
            {
                int end = j_2.S(parcel);
                boolean allowed = false;
                String errorMessage = null;
                int statusCode = 0;
                int reasonCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    j_2.Q(parcel, header);
                                    continue;
                                }
                                reasonCode = j_2.L(parcel, header);
                                continue;
                            }
                            statusCode = j_2.L(parcel, header);
                            continue;
                        }
                        errorMessage = j_2.m(parcel, header);
                        continue;
                    }
                    allowed = j_2.G(parcel, header);
                }
                j_2.r(parcel, end);
                // The order differs from the field ids: statusCode (3), reasonCode (4),
                // errorMessage (2), allowed (1).
                return new LookupResponse(statusCode, reasonCode, errorMessage, allowed);
            }
            // Reached for any kind other than 0 to 28. Field 1 is a name, 2 a binder, 3 and 4
            // booleans.
            default:
            {
                int end = j_2.S(parcel);
                boolean allowTestKeys = false;
                String name = null;
                IBinder binder = null;
                boolean ignoreTestKeys = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    j_2.Q(parcel, header);
                                    continue;
                                }
                                ignoreTestKeys = j_2.G(parcel, header);
                                continue;
                            }
                            allowTestKeys = j_2.G(parcel, header);
                            continue;
                        }
                        binder = j_2.K(parcel, header);
                        continue;
                    }
                    name = j_2.m(parcel, header);
                }
                j_2.r(parcel, end);
                // The constructor takes name, binder, then the two booleans. That places field 2
                // before fields 3 and 4 despite the locals' declaration order.
                return new BinderQuery(name, binder, allowTestKeys, ignoreTestKeys);
            }
        }
    }

    /**
     * Returns a new array of the same type that createFromParcel builds for this kind. Elements
     * start null, and a negative size throws NegativeArraySizeException as for any Java array
     * creation.
     */
    @Override
    public final Object[] newArray(int size) {
        // Each case here must name the same class as the matching case in createFromParcel.
        // Otherwise a caller filling the array with created objects would hit an
        // ArrayStoreException.
        switch(this.kind){
            case 0:
                return new SourceRecord[size];
            case 1:
                return new SourceEntry[size];
            case 2:
                return new SourceSnapshot[size];
            case 3:
                return new ParcelRecord[size];
            case 4:
                return new ParcelEntry[size];
            case 5:
                return new ParcelSnapshot[size];
            case 6:
                return new ParcelledState[size];
            case 7:
                return new ParcelledItem[size];
            case 8:
                return new SourceState[size];
            case 9:
                return new ParcelledEntry[size];
            case 10:
                return new CameraPosition[size];
            case 11:
                return new mapmodel.MapRegion[size];
            case 12:
                return new mapmodel.LineCap[size];
            case 13:
                return new mapmodel.OverlayOptions[size];
            case 14:
                return new LatLngBounds[size];
            case 15:
                return new LatLng[size];
            case 16:
                return new mapmodel.PinOptions[size];
            case 17:
                return new mapmodel.PatternElement[size];
            case 18:
                return new mapmodel.LineOptions[size];
            case 19:
                return new mapmodel.StrokeStamp[size];
            case 20:
                return new mapmodel.LineStroke[size];
            case 21:
                return new mapmodel.StrokeSpan[size];
            case 22:
                return new ParcelImpl[size];
            case 23:
                return new auth.StatusBundle[size];
            case 24:
                return new SignInConfiguration[size];
            case 25:
                return new ConnectionResult[size];
            case 26:
                return new Feature[size];
            case 27:
                return new LookupQuery[size];
            case 28:
                return new LookupResponse[size];
            // As in createFromParcel, every kind not listed above gives a BinderQuery array.
            default:
                return new BinderQuery[size];
        }
    }
}
