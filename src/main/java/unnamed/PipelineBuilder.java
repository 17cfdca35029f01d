/*
 * Transition set, configured when constructed, that plays a fade out, then a bounds change, then a
 * fade in, one after another.
 */
package unnamed;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public class PipelineBuilder extends TransitionSet {
	public PipelineBuilder() {
		this.buildPipeline();
	}

	public final void buildPipeline() {
		setOrdering(1);
		addTransition(new Fade(2))
			.addTransition(new ChangeBounds())
			.addTransition(new Fade(1));
	}
}
