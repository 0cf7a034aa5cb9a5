package app.sheets

/**
 * Cast target for generatedComponent() in BaseBottomSheet: it gives the sort sheet its preferences.
 */
interface SortBottomSheetInjector {
    fun inject(sheet: SortBottomSheet)
}
