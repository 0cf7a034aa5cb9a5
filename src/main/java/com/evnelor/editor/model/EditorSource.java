/*
 * Holds the video that the editor opens: a playback URL, a duration, a record id, two preview
 * image URLs and the source frame size, and carries them through an Android Parcel.
 * EditorSourceCompanion builds one from an upload status, reading each field on its own through
 * extractDataData. Anything missing gets a fallback: the text invalid_url for URLs, 0 for duration
 * and size, and Integer.MIN_VALUE for the record id. Every URL passes through the shared
 * urlFilter, which turns an empty string into null so that it falls back too. Equality, hash and
 * text use five fields and leave out the frame size.
 */
package com.evnelor.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evnelor.core.model.UploadMediaStatus;
import com.evnelor.core.model.UploadVideoStatus;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.util.Size;

public final class EditorSource implements Parcelable {
   
   public static final EditorSourceCompanion companion = new EditorSourceCompanion(null);
   /**
    * Assigned in the static block below to the shared EditorSourceUrlFilter instance.
    */
   private static final Function1<String, String> urlFilter;
   private final String videoUrl;
   private final int duration;
   private final int recordId;
   private final String previewUrl;
   private final String timelinePreviewUrl;
   private final int sourceWidth;
   private final int sourceHeight;
   public static final Creator<EditorSource> CREATOR = (Creator) (new Creator() {

      @Override
      public EditorSource createFromParcel(Parcel source) {
         Intrinsics.checkParameterIsNotNull(source, "source");
         return new EditorSource(source);
      }

      @Override
      public EditorSource[] newArray(int size) {
         return new EditorSource[size];
      }
   });

   public static final Function1 getUrlFilter() {
      return urlFilter;
   }

   public EditorSource(String videoUrl, int duration, int recordId, String previewUrl, String timelinePreviewUrl, int sourceWidth, int sourceHeight) {
      Intrinsics.checkParameterIsNotNull(videoUrl, "videoUrl");
      Intrinsics.checkParameterIsNotNull(previewUrl, "previewUrl");
      Intrinsics.checkParameterIsNotNull(timelinePreviewUrl, "timelinePreviewUrl");
      this.videoUrl = videoUrl;
      this.duration = duration;
      this.recordId = recordId;
      this.previewUrl = previewUrl;
      this.timelinePreviewUrl = timelinePreviewUrl;
      this.sourceWidth = sourceWidth;
      this.sourceHeight = sourceHeight;
   }

   public final String getVideoUrl() {
      return this.videoUrl;
   }

   public final int getDuration() {
      return this.duration;
   }

   public final int getRecordId() {
      return this.recordId;
   }

   public final String getPreviewUrl() {
      return this.previewUrl;
   }

   public final String getTimelinePreviewUrl() {
      return this.timelinePreviewUrl;
   }

   public final int getSourceWidth() {
      return this.sourceWidth;
   }

   public final int getSourceHeight() {
      return this.sourceHeight;
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // Matches only objects of exactly this runtime class. sourceWidth and sourceHeight are not
      // compared, so two sources that differ only in size are equal.
      if (other != null && Intrinsics.areEqual(this.getClass(), other.getClass())) {
         EditorSource source = (EditorSource) other;
         return this.duration == source.duration && Intrinsics.areEqual(this.videoUrl, source.videoUrl)
                 && this.recordId == source.recordId && Intrinsics.areEqual(this.previewUrl, source.previewUrl)
                 && Intrinsics.areEqual(this.timelinePreviewUrl, source.timelinePreviewUrl);
      }
      return false;
   }

   public int hashCode() {
      // Hashes the same five fields that equals compares, with the ints boxed, so equal sources
      // hash alike.
      return Arrays.hashCode(new Object[]{this.videoUrl, this.duration, this.recordId, this.previewUrl, this.timelinePreviewUrl});
   }

   public String toString() {
      return "EditorSource: " + this.videoUrl + '\n' + this.duration + '\n' + this.recordId + '\n' + this.previewUrl + '\n' + this.timelinePreviewUrl;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // A null dest throws here. The seven fields are written in the order the Parcel constructor
      // reads them.
      Intrinsics.checkParameterIsNotNull(dest, "dest");
      dest.writeString(this.videoUrl);
      dest.writeInt(this.duration);
      dest.writeInt(this.recordId);
      dest.writeString(this.previewUrl);
      dest.writeString(this.timelinePreviewUrl);
      dest.writeInt(this.sourceWidth);
      dest.writeInt(this.sourceHeight);
   }

   public EditorSource(Parcel in) {
      Intrinsics.checkParameterIsNotNull(in, "in");
      String videoUrl = in.readString();
      Intrinsics.checkExpressionValueIsNotNull(videoUrl, "`in`.readString()");
      int duration = in.readInt();
      int recordId = in.readInt();
      String previewUrl = in.readString();
      Intrinsics.checkExpressionValueIsNotNull(previewUrl, "`in`.readString()");
      String timelinePreviewUrl = in.readString();
      Intrinsics.checkExpressionValueIsNotNull(timelinePreviewUrl, "`in`.readString()");
      this.videoUrl = videoUrl;
      this.duration = duration;
      this.recordId = recordId;
      this.previewUrl = previewUrl;
      this.timelinePreviewUrl = timelinePreviewUrl;
      // Width and height come last, matching their position in writeToParcel.
      this.sourceWidth = in.readInt();
      this.sourceHeight = in.readInt();
   }

   public static final EditorSource fromUploadData(UploadMediaStatus<UploadVideoStatus> data) {
      return companion.buildFromUpload(data);
   }

   static {
      // Runs after the companion and CREATOR fields are set; neither of them calls the filter
      // while being built.
      urlFilter = (Function1) EditorSourceUrlFilter.INSTANCE;
   }

   public static final class EditorSourceCompanion {
      private EditorSourceCompanion() {
      }

      public EditorSourceCompanion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Each extractor returns a fallback rather than null for missing data; the size comes back
       * as an android.util.Size and is split into width and height.
       */
      public final EditorSource buildFromUpload(UploadMediaStatus<UploadVideoStatus> data) {
         String videoUrl = this.extractVideoUrl(data);
         int duration = this.extractDuration(data);
         int recordId = this.extractRecordId(data);
         String previewUrl = this.extractPreviewUrl(data);
         String timelinePreviewUrl = this.extractTimelinePreviewUrl(data);
         Size size = this.extractSize(data);
         int sourceWidth = size.getWidth();
         int sourceHeight = size.getHeight();
         return new EditorSource(videoUrl, duration, recordId, previewUrl, timelinePreviewUrl, sourceWidth, sourceHeight);
      }

      public final String extractVideoUrl(UploadMediaStatus<UploadVideoStatus> data) {
         UploadVideoStatus dataData = this.extractDataData(data);
         String url;
         // Takes the cutterIos value; a null status, null data, null value or empty string each
         // give invalid_url.
         return dataData != null && (url = dataData.getCutterIos()) != null && (url = (String)EditorSource.getUrlFilter().invoke(url)) != null?url:"invalid_url";
      }

      public final int extractDuration(UploadMediaStatus<UploadVideoStatus> data) {
         UploadVideoStatus dataData = this.extractDataData(data);
         // Scales the reported duration by 1000 and casts it to int, so a value of 15 gives 15000;
         // with no data it is 0.
         return dataData != null?(int)(dataData.getDuration() * 1000):0;
      }

      public final String extractPreviewUrl(UploadMediaStatus<UploadVideoStatus> data) {
         UploadVideoStatus dataData = this.extractDataData(data);
         if(dataData == null) {
            return "invalid_url";
         }

         // Walks the data, then the uncropped block, then its image URL, returning invalid_url at
         // the first null; an empty URL also ends there through the filter.
         UploadVideoStatus.Uncropped uncropped = dataData.getUncropped();
         if(uncropped == null) {
            return "invalid_url";
         }

         String imageUncropped = uncropped.getImageUncropped();
         if(imageUncropped == null) {
            return "invalid_url";
         }

         String url = (String)EditorSource.getUrlFilter().invoke(imageUncropped);
         if(url == null) {
            return "invalid_url";
         }

         return url;
      }

      public final String extractTimelinePreviewUrl(UploadMediaStatus<UploadVideoStatus> data) {
         UploadVideoStatus dataData = this.extractDataData(data);
         if(dataData == null) {
            return "invalid_url";
         }

         String[] screens = dataData.getScreens();
         if(screens == null) {
            return "invalid_url";
         }

         String screen;
         // A last index of 0 or more means the array has at least one element, and the first
         // screen is used. An empty array yields invalid_url, which passes the filter unchanged.
         if(ArraysKt.getLastIndex(screens) >= 0) {
            screen = screens[0];
         } else {
            screen = "invalid_url";
         }

         if(screen == null) {
            return "invalid_url";
         }

         String url = (String)EditorSource.getUrlFilter().invoke(screen);
         if(url == null) {
            return "invalid_url";
         }

         return url;
      }

      private final Size extractSize(UploadMediaStatus<UploadVideoStatus> data) {
         UploadVideoStatus widthData = this.extractDataData(data);
         int height = 0;
         int width;
         if (widthData != null) {
            width = widthData.getSourceWidth();
         } else {
            width = 0;
         }

         // The data is looked up a second time for the height; each missing dimension is 0 on its
         // own.
         UploadVideoStatus heightData = this.extractDataData(data);
         if (heightData != null) {
            height = heightData.getSourceHeight();
         }

         return new Size(width, height);
      }

      private final int extractRecordId(UploadMediaStatus<UploadVideoStatus> data) {
         // getRecordId is read twice and unboxed on the second read; a missing status or id gives
         // Integer.MIN_VALUE.
         return data != null && data.getRecordId() != null?data.getRecordId():Integer.MIN_VALUE;
      }

      private final UploadVideoStatus extractDataData(UploadMediaStatus<UploadVideoStatus> data) {
         // A null status gives null, which each extractor that calls this treats as missing data.
         return data != null?data.getData():null;
      }
   }
}
