/*
 * Turns the ad configuration JSON into an AdsConfig holding one AdvertisingProperties per name in
 * the "advertising" array, sorted with IndexComparator by priority. The names are read first. Each
 * name is then looked up in the "advertising_properties" object to find its type, production URL
 * and test URL. When the "advertising" array is absent, the config is built from
 * ArrayUtils.emptyList() instead.
 */
package com.evnelor.android.ads;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.AdsConfig;
import unnamed.AdvertisingProperties;
import unnamed.ArrayUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AdvertisingPropertiesDeserializer implements JsonDeserializer<AdsConfig> {

    @Override
    public AdsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray adsArray = null;
        ArrayList<String> advertising;

        // Gson's getAsJsonObject throws if the root is not a JSON object, so these null checks
        // only cover a null root.
        if (json != null) {
            JsonObject asJsonObject = json.getAsJsonObject();
            if (asJsonObject != null) {
                adsArray = asJsonObject.getAsJsonArray("advertising");
            }
        }

        if (adsArray != null) {
            // JsonArray is an Iterable, not a Collection, so collectionSizeOrDefault falls back to
            // the default capacity of 10.
            ArrayList<String> names = new ArrayList<>(
                    CollectionsKt.collectionSizeOrDefault(adsArray,
                            10));

            for (JsonElement it : adsArray) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // getAsString throws for an element that is not a primitive, such as a nested
                // object, and that aborts the whole deserialization.
                names.add(it.getAsString());
            }

            advertising = names;
        } else {
            advertising = null;
        }

        JsonObject props = null;
        if (json != null) {
            JsonObject asJsonObject = json.getAsJsonObject();
            if (asJsonObject != null) {
                props = asJsonObject.getAsJsonObject("advertising_properties");
            }
        }
        ArrayList<AdvertisingProperties> propertiesList;
        if (advertising != null) {
            ArrayList<AdvertisingProperties> destination = new ArrayList<>(
                    CollectionsKt.collectionSizeOrDefault(advertising, 10));

            for (String it : advertising) {
                JsonObject params = null;
                if (props != null) {
                    // A name with no entry in "advertising_properties" leaves params null, so its
                    // type falls back to the name and both URLs stay null.
                    JsonElement asJsonObject = props.get(it);
                    if (asJsonObject != null) {
                        params = asJsonObject.getAsJsonObject();
                    }
                }
                // indexOf finds the first occurrence, so duplicates share its index; ["VAST",
                // "ADFOX", "VAST"] gives indexes 0, 1 and 0.
                int index = advertising.indexOf(it);
                String typeString = it;
                String str = "type";
                // Without a "type" field the name itself is matched; an entry named "VAST" maps to
                // AdType.VAST, while "vast" matches nothing.
                if (params != null) {
                    JsonPrimitive asJsonPrimitive = params.getAsJsonPrimitive(str);
                    if (asJsonPrimitive != null) {
                        String value = asJsonPrimitive.getAsString();
                        if (value != null) {
                            typeString = value;
                        }
                    }
                }

                AdType adType = null;

                // The match compares toString case-sensitively. When nothing matches, adType stays
                // null and the entry is still added.
                for (AdType candidate : AdType.values()) {
                    if (Intrinsics.areEqual(candidate.toString(), typeString)) {
                        adType = candidate;
                        break;
                    }
                }

                String productionUrl = null;
                if (params != null) {
                    JsonPrimitive asJsonPrimitive = params.getAsJsonPrimitive(
                            "production_url");
                    if (asJsonPrimitive != null) {
                        productionUrl = asJsonPrimitive.getAsString();
                    }
                }

                String testUrl = null;
                if (params != null) {
                    JsonPrimitive asJsonPrimitive = params.getAsJsonPrimitive(
                            "test_url");
                    if (asJsonPrimitive != null) {
                        testUrl = asJsonPrimitive.getAsString();
                    }
                }

                Intrinsics.checkExpressionValueIsNotNull(it, "name");
                AdvertisingProperties properties = new AdvertisingProperties(
                        it, index, adType, productionUrl, testUrl
                );
                destination.add(properties);
            }

            propertiesList = destination;
        } else {
            propertiesList = null;
        }

        Iterable sortSource;

        if (propertiesList == null) {
            sortSource = ArrayUtils.emptyList();
        } else {
            sortSource = propertiesList;
        }
        // sortedWith is a stable sort, so entries with equal priority keep their order from the
        // array.
        List sorted = CollectionsKt.sortedWith(
                sortSource,
                (Comparator) (new IndexComparator())
        );
        return new AdsConfig(sorted);

    }
}
