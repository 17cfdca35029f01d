package unnamed;

public class PipelineBuilder extends PipelineBase {
	public PipelineBuilder() {
		this.buildPipeline();
	}

	/**
	 * Adds the same three steps once, called from the constructor.
	 */
	public final void buildPipeline() {
		setMode(1);
		addStep(new CountStep(2))
			.addStep(new ConstantStep())
			.addStep(new CountStep(1));
	}
}
