/*
 * Holds an in-memory list of transfer statuses in a MutableStateFlow, and changes it only through
 * atomic update blocks. An update replaces entries that share its uuid and appends any other
 * status. Observers either collect the whole list or use UploadsFlow, which reduces each emitted
 * list to its first upload status or null.
 */
package transfer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TransferRepository {

    private val state: MutableStateFlow<List<TransferStatus>> = MutableStateFlow(emptyList())

    fun update(status: TransferStatus) {
        // Replacement keeps each entry's position, so updating uuid "x" from 0.2 to 0.5 in [x, y]
        // gives [x', y]. An unseen uuid is appended at the end.
        state.update { list ->
            if (list.any { it.uuid() == status.uuid() }) list.map { if (it.uuid() == status.uuid()) status else it }
            else list.plus(status)
        }
    }

    fun findUpload(): TransferStatus.Upload? {
        // Reads the current snapshot once and returns null when the list holds no upload.
        return state.value.filterIsInstance<TransferStatus.Upload>().firstOrNull()
    }

    fun getStatusFlow(): Flow<List<TransferStatus>> =state


    fun getUploads(): Flow<TransferStatus.Upload?> = UploadsFlow(statusFlow = state)


    fun removeByUuid(uuid: String) {
       state.update { list -> list.filterNot { it.uuid() == uuid} }
    }

    fun clear(){
       state.update { emptyList() }
    }

    fun removeDownloads() {
        // Drops download progress and error entries but keeps DownloadSuccess, and leaves uploads
        // untouched.
        state.update { list -> list.filter { it !is TransferStatus.Download || it is TransferStatus.DownloadSuccess } }
    }

    fun removeUploads() {
        state.update { list -> list.filter { it !is TransferStatus.Upload } }
    }


    // Emits the first upload status of every list the source flow emits
    class UploadsFlow(
        private val statusFlow: Flow<List<TransferStatus>>
    ) : Flow<TransferStatus.Upload?>{

        override suspend fun collect(collector: FlowCollector<TransferStatus.Upload?>) {
            // Each list the source emits becomes one emission downstream, which is null when that
            // list has no upload.
            statusFlow.collect(UploadsCollector(collector = collector))
        }

        class UploadsCollector(
            private val collector: FlowCollector<TransferStatus.Upload?>
        ) : FlowCollector<List<TransferStatus>>{
            override suspend fun emit(value: List<TransferStatus>) {
                collector.emit(value.filterIsInstance<TransferStatus.Upload>().firstOrNull())
            }

        }

    }
}
