/*
 * Empty class whose only role is to carry the data binding build-info annotation.
 */
package app.ui;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class AnnotatedPlaceholder {
}
