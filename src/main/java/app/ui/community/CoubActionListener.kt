package app.ui.community

/**
 * What an item view is told about actions taken on its item elsewhere (a recoub made through the
 * channel picker).
 */
interface CoubActionListener {

    fun onRecoubStateChanged(recoubedByMe: Boolean) {}
}
