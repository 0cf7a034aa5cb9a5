package search2

import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import com.evnelor.core.model.TagVO

/** One page of the tracks result tab (SearchResultRepository.searchUsers). */
typealias SearchUsers = List<MusicVO>

/** One page of the artists result tab (SearchResultRepository.searchCoubs). */
typealias SearchCoubs = List<MusicBandVO>

/** One page of the celebrities result tab, their names (SearchResultRepository.searchChannels). */
typealias SearchChannels = List<String>

/** One page of the tags result tab (SearchResultRepository.searchTags). */
typealias SearchTags = List<TagVO>
