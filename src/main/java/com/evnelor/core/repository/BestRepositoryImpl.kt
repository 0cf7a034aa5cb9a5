/*
 * Turns the raw "best" and mobile banner responses from CoubApi into domain models inside RxJava
 * map operators. Both mappings share one SimpleDateFormat and a set of string-to-enum parsers, so
 * any unrecognised kind, content type or malformed date throws inside map and ends the Observable
 * with an error.
 */
package com.evnelor.core.repository

import app.ui.currentDate
import com.evnelor.core.entities.MobileBanner
import com.evnelor.core.responses.BestResponse
import com.evnelor.core.responses.MobileBannersResponse
import com.evnelor.core.service.CoubApi
import models.BestTabs
import io.reactivex.Observable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BestRepositoryImpl(private val coubApi: CoubApi) : BestRepository {

    /**
     * The trailing Z is matched as a literal character rather than as a zone, so the format's
     * default time zone is used when parsing.
     */
    private val bannerDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

    /**
     * Any string outside the listed values throws a ParseException at offset 0 instead of
     * producing a fallback kind.
     */
    private fun parseKind(kind: String) = when (kind) {
        "popular" -> BestTabs.Kind.BEST_COUBS
        "hidden_gems" -> BestTabs.Kind.GEMS
        "memes" -> BestTabs.Kind.MEMES
        else -> throw ParseException("Unknown best kind", 0)
    }

    private fun parseContentType(contentType: String) = when (contentType) {
        "coubs" -> BestTabs.ContentType.COUBS
        "stories" -> BestTabs.ContentType.STORIES
        else -> throw ParseException("Unknown best content type", 0)
    }

    private fun parseBannerKind(kind: String) = when (kind) {
        "banner" -> MobileBanner.Kind.Banner
        "popup" -> MobileBanner.Kind.Popup
        else -> throw ParseException("Unknown banner kind", 0)
    }

    /**
     * Entries are ordered by year, newest first, and any whose startDate parses later than
     * currentDate() is dropped. The remaining entries are folded into one BestTabs. For example, a
     * 2022 entry starting in the future and a 2021 entry already started leave only 2021 and its
     * converted tabs.
     */
    override fun getBest(): Observable<BestTabs> = coubApi.getBest()
        .map { banners ->
            banners
                .sortedByDescending { banner -> banner.year }
                .filter { banner -> bannerDateFormat.parse(banner.startDate) <= currentDate() }
                .fold(BestTabs()) { bestTabs, banner ->
                    val yearTabs = banner.year to banner.bestTabs.map { tab ->
                        BestTabs.Tab(
                            parseKind(tab.kind),
                            parseContentType(tab.contentType),
                            tab.feedUrl,
                            tab.shareUrl,
                            tab.appImageUrl
                        )
                    }
                    bestTabs.put(yearTabs.first, yearTabs.second)
                    // fold needs the accumulator returned, so the same BestTabs instance is passed
                    // on to the next entry.
                    bestTabs
                }
        }

    /**
     * Unlike getBest, no date filtering happens here; start and end dates are only parsed and
     * stored on each banner.
     */
    override fun getMobileBanners(): Observable<List<MobileBanner>> = coubApi.getMobileBanners()
        .map { list ->
            list.map { banner ->
                MobileBanner(
                    banner.id,
                    parseBannerKind(banner.kind),
                    banner.actionText,
                    banner.actionUrl,
                    bannerDateFormat.parse(banner.startDate),
                    bannerDateFormat.parse(banner.endDate),
                    banner.imageUrl
                )
            }
        }
}
