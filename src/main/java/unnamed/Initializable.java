package unnamed;

public abstract class Initializable extends LifecycleBase
{
	public boolean initialized;

	public Initializable(Host host)
	{
		super(host);
	}

	/**
	 * 此物件是否已被初始化。
	 * @return {@code true} 如果已被初始化。
	 */
	public final boolean isInitialized()
	{
		return initialized == true;
	}

	/**
	 * 呼叫 {@link #onInitialize} 後將此物件標記為已初始化。
	 */
	public final void initialize()
	{
		onInitialize();
		initialized = true;
	}

	public abstract void onInitialize();

	/**
	 * 若此物件未被初始化，則拋出異常。
	 * @throws IllegalStateException 若此物件未被初始化。
	 */
	public final void checkInitialized()
	{
		if(!isInitialized()) throw new IllegalStateException("Not initialized");
	}
}
