/*
 * Joins two streams, weekly digests from the CoubService instance and best tabs from the
 * repository, into a WeekYearPair. SuccessStateReducer then writes that pair into MisaRaState as
 * weeks and years and clears isProgress. The subscription starts in init and is held in disposable
 * until onCleared disposes it. An error from either stream clears progress, keeps the lists
 * already shown and posts the error through postError.
 */
package com.evnelor.android.presentation.misara

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.util.IsoDateParser
import app.util.formatMonthDay
import app.util.formatMonthDayYear
import misara.MisaRaState
import com.evnelor.android.presentation.models.ChooseWeekModel
import com.evnelor.android.presentation.models.ChooseYearModel
import com.evnelor.core.model.WeeklyVO
import com.evnelor.core.repository.BestRepository
import com.evnelor.core.service.AssignSchedulers
import com.evnelor.core.service.CoubService
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import models.BestTabs
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.Disposable

class MisaRaViewModel(
        bestRepository: BestRepository
) : BaseViewModel<MisaRaState, UiEvent>() {

    val repository = bestRepository

    /**
     * Set once in init; onCleared disposes it so emissions stop reaching state after the view
     * model is cleared.
     */
    private var disposable: Disposable? = null

    init {
        // The coroutine ends as soon as subscribe returns. Later results and errors reach
        // SuccessHandler and ErrorHandler through Rx, on the schedulers AssignSchedulers applies,
        // not through exceptionHandler.
        viewModelScope.launch(exceptionHandler) {
            supervisorScope<Unit> {
                // combineLatest emits nothing until both sources have emitted once. After that,
                // each new week or year list is paired with the latest value of the other. An
                // error from either source ends the whole stream.
                Observable.combineLatest(
                        observeWeeks(),
                        observeYears(),
                        BiFunction(StateCombiner::combine)
                ).compose(AssignSchedulers()).let {
                    disposable = it.subscribe(SuccessHandler(), ErrorHandler())
                }
            }
        }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    /**
     * isProgress starts true and stays true until the first combined pair or an error arrives.
     */
    override fun createInitialState(): MisaRaState {
        return MisaRaState(isProgress = true)
    }

    private fun observeYears(): Observable<List<ChooseYearModel>> {
        return repository.best.map { YearMapper.extractYears(it) }
    }

    private fun observeWeeks(): Observable<List<ChooseWeekModel>> {
        // Digests with a null or empty list are dropped, so an empty digest never replaces the
        // week list already shown.
        return CoubService.getInstance().weeklyDigests
                .filter(NonEmptyDigestsFilter::hasDigests)
                .map(WeekModelMapper()::toWeekModels)
    }

    private object NonEmptyDigestsFilter {
        fun hasDigests(weeklyVO: WeeklyVO): Boolean {
            return weeklyVO.weeklyDigests != null && weeklyVO.weeklyDigests?.isNotEmpty() == true
        }
    }

    private inner class WeekModelMapper {
        fun toWeekModels(weeklyVO: WeeklyVO): List<ChooseWeekModel> {
            return weeklyVO.weeklyDigests.map {
                ChooseWeekModel(
                        id = it.id,
                        text = formatDateRange(it),
                )
            }
        }
    }

    private inner class SuccessHandler : (WeekYearPair) -> Unit {
        override fun invoke(result: WeekYearPair) {
            onWeeksAndYears(result)
        }

        private fun onWeeksAndYears(result:WeekYearPair){
            updateState(SuccessStateReducer(result))
        }
    }

    private inner class ErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // The error ends the combined stream, so no later updates arrive.
            updateState(ResetStateReducer)
            postError(e)
        }
    }

    private class SuccessStateReducer(private val result: WeekYearPair) : (MisaRaState) -> MisaRaState {
        override fun invoke(state: MisaRaState): MisaRaState {
            // Weeks and years are replaced as whole lists; other fields of the state are kept.
            return state.copy(
                    isProgress = false,
                    weeks = result.weeks,
                    years = result.years
            )
        }
    }

    object StateCombiner {
        fun combine(weekly: List<ChooseWeekModel>, yearly: List<ChooseYearModel>): WeekYearPair {
            return WeekYearPair(weeks = weekly, years = yearly)
        }
    }

    class WeekYearPair(
            val weeks: List<ChooseWeekModel>,
            val years: List<ChooseYearModel>
    )

    private object ResetStateReducer : (MisaRaState) -> MisaRaState {
        override fun invoke(state: MisaRaState): MisaRaState {
            return state.copy(
                    isProgress = false
            )
        }
    }

    private object YearMapper {
        // Keeps only the years that have a best-coubs tab.
        fun extractYears(best: BestTabs): List<ChooseYearModel> {
            // Each key uses its first BEST_COUBS tab. For example, key 2020 with tabs [other,
            // BEST_COUBS with source "s"] gives ChooseYearModel("s", "2020"). A key with no such
            // tab, or whose tab has a null source, is dropped.
            return best.keys
                    .map { best.getValue(it).firstOrNull { it.kind == BestTabs.Kind.BEST_COUBS }?.source to it }
                    .filter { it.first != null }
                    .map {
                        ChooseYearModel(
                                it.first.orEmpty(),
                                it.second.toString()
                        )
                    }
        }
    }

    private fun formatDateRange(vo: WeeklyVO.DigestVO):String{
        val start = IsoDateParser.parseIsoDate(vo.dateFrom)
        val end = IsoDateParser.parseIsoDate(vo.dateTo)
        // Only the end date carries the year; the start shows month and day.
        return "${start.formatMonthDay()} - ${end.formatMonthDayYear()}"
    }
}
