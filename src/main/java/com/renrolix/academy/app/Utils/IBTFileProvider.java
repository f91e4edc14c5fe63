/*
 * Subclasses FileProvider without adding any behaviour, so it inherits all of FileProvider's
 * behaviour unchanged.
 */
package com.renrolix.academy.app.Utils;

import androidx.core.content.FileProvider;

public class IBTFileProvider extends FileProvider {


}
