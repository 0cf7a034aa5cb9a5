/*
 * Carries a selected NFT coub between Android components as a Parcelable. fromCoub builds it from
 * a CoubVO, writeToParcel flattens its six fields, and Creator reads them back in the same order
 * to rebuild it.
 */
package com.evnelor.android.wallet.presentation.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.FormatUtils
import com.evnelor.core.model.CoubVO
import java.math.BigInteger

data class NftCoubSelectionResult(
    val coubId: Int,
    val contractAddress: String,
    val tokenId: BigInteger,
    val title: String,
    val subTitle: String,
    val imageUrl: String
) : Parcelable {

    /**
     * The field order here is the parcel format, and createFromParcel reads in exactly this
     * sequence, so reordering either side corrupts the result.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(coubId)
        out.writeString(contractAddress)
        // Parcel has no BigInteger writer, so the token id is written as a Serializable and cast
        // back on read.
        out.writeSerializable(tokenId)
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NftCoubSelectionResult> {
        override fun createFromParcel(`in`: Parcel): NftCoubSelectionResult {
            return NftCoubSelectionResult(`in`.readInt(),
                `in`.readString()!!,
                `in`.readSerializable() as BigInteger,
                `in`.readString()!!,
                `in`.readString()!!,
                `in`.readString()!!)
        }

        override fun newArray(size: Int): Array<NftCoubSelectionResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<NftCoubSelectionResult> = Creator()

        /**
         * Throws IllegalStateException when the coub lacks a contract address or token id. The
         * subtitle is the view count in short form, formatted with the context's resources.
         */
        fun fromCoub(coub: CoubVO, context: Context): NftCoubSelectionResult {
            return NftCoubSelectionResult(coubId = coub.id,
                contractAddress = coub.contractAddress ?: throw IllegalStateException("contract address required"),
                tokenId = coub.tokenId ?: throw IllegalStateException("tokenId required"),
                title = coub.title,
                subTitle = FormatUtils.formatViewsShort(coub.getViewsCount(), context.resources),
                imageUrl = coub.previewUrl)
        }
    }
}
