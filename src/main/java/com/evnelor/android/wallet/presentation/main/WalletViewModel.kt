/*
 * Holds wallet screen state fed by a WalletSync repository. At construction, one coroutine copies
 * every repository flow emission into state, pairing the current public key with the emitted vCoub
 * token balance, while another starts a load. refresh reloads, then sends an OpenTorbeTo event
 * with a URL built from the settings' balance template when the settings supply both a template
 * and a vCoub contract. A failed reload goes to postError.
 */
package com.evnelor.android.wallet.presentation.main

import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import app.graphql.BlockchainSettingsQuery.BlockchainSettings
import app.text2.AddressTemplate
import app.wallet.WalletSync
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.collectLatest
import wallet2.WalletState

class WalletViewModel(private val repository: WalletSync) : BaseViewModel<WalletState, WalletAction>() {

    override fun createInitialState(): WalletState {
        return WalletState()
    }

    init {

        viewModelScope.launch(exceptionHandler) {

            supervisorScope {

                // collectLatest drops handling of an older item once a newer one is emitted.
                repository.flow.collectLatest { item ->

                    updateState {

                        it.copy(
                            address = repository.getPublicKey(),
                            tokenBalance = item.vCoubTokenBalance
                        )
                    }
                }
            }
        }

        viewModelScope.launch(exceptionHandler) {

            supervisorScope {

                // Unlike in refresh, the returned Result is not inspected here.
                repository.loadInfo(true)
            }
        }
    }

    fun refresh() {

        viewModelScope.launch(exceptionHandler) {

            supervisorScope {

                val refreshResult: Result<BlockchainSettings?> = repository.loadInfo(true)

                refreshResult.onSuccess { blockchainSettings ->

                    showWalletAddress(
                        address = repository.getPublicKey(),
                        template = blockchainSettings?.balance_template,
                        vCoubAddress = blockchainSettings?.vcoub?.toString()
                    )
                }

                refreshResult.exceptionOrNull()?.let {

                    postError(it)
                }
            }
        }
    }

    private fun showWalletAddress(address: String, template: String?, vCoubAddress: String?) {

        // With no template or no contract address, no event is sent and the call ends without any
        // signal.
        template ?: return

        vCoubAddress ?: return

        sendEvent(
            WalletAction.OpenTorbeTo(
                address = address,
                blockchainUrl = AddressTemplate.applyAddressAndContract(
                    template = template,
                    address = address,
                    contract = vCoubAddress
                )
            )
        )
    }
}
