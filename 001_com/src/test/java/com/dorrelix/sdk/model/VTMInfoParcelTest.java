/*
 * Builds a VTMInfo with every field set, including a nested PublicKeyInfo, and writes it into an
 * Android Parcel through VTMInfo$$Parcelable. The test then rewinds the Parcel, reads it back
 * through the wrapper's CREATOR and compares each field. A field that the wrapper does not write
 * would come back at its default value and fail its assertion.
 */
package com.dorrelix.sdk.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A VTMInfo through its Parceler wrapper and back. */
@RunWith(RobolectricTestRunner.class)
public class VTMInfoParcelTest {

    @Test
    public void vtmInfoSurvivesTheParcel() {
        VTMInfo vtm = new VTMInfo();
        vtm.setCameraId("CAM1_1");
        vtm.setDomain("vtm.test");
        vtm.setExternalIp("203.0.113.5");
        vtm.setInternalIp("10.0.0.5");
        vtm.setPort(8554);
        vtm.setForceStreamType(2);
        vtm.setUrl("rtsp://vtm.test:8554");
        vtm.setMemo("memo");
        vtm.setIsBackup(1);
        // This value is beyond the int range, so a refresh time that was narrowed to an int on the
        // way through would not compare equal.
        vtm.setRefreshTime(1234567890123L);
        PublicKeyInfo key = new PublicKeyInfo();
        key.setKey("AAECAw==");
        key.setVersion(3);
        vtm.setPublicKey(key);

        Parcel parcel = Parcel.obtain();
        new VTMInfo$$Parcelable(vtm).writeToParcel(parcel, 0);
        // The read must start where the write started; without the rewind it would begin at the
        // end of the written data.
        parcel.setDataPosition(0);
        VTMInfo back = VTMInfo$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        // The Parcel is recycled only after getParcel has built back, and the assertions read only
        // back.
        parcel.recycle();

        assertEquals("CAM1_1", back.getCameraId());
        assertEquals("vtm.test", back.getDomain());
        assertEquals("203.0.113.5", back.getExternalIp());
        assertEquals("10.0.0.5", back.getInternalIp());
        assertEquals(8554, back.getPort());
        assertEquals(2, back.getForceStreamType());
        assertEquals("rtsp://vtm.test:8554", back.getUrl());
        assertEquals("memo", back.getMemo());
        assertEquals(1, back.getIsBackup());
        assertEquals(1234567890123L, back.getRefreshTime());
        assertEquals("AAECAw==", back.getPublicKey().getKey());
        assertEquals(3, back.getPublicKey().getVersion());
    }
}
