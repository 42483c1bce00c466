/*
 * Converts picked file paths into a SelectedImages list, keeping their order, after fixing each
 * path with FileCopier.fixFilePathNonNull.
 */
package com.fenvolia.common.browseforstuff

import com.fenvolia.common.FileCopier

import selectedimages.SelectedImages

object PathsToSelectedImages : (List<String>)-> SelectedImages {
    override fun invoke(paths: List<String>): SelectedImages  =
        paths.map {
            FileCopier.fixFilePathNonNull(it)
        }.let {
            SelectedImages(it)
        }
}
