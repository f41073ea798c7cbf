package co.lorvelin.pos.model.tree;

/**
 * A generic visitor to any {@link VisitedElement}.
 *
 */
public interface Visitor<T> 
{
	/**
	 * Returns null unless a visitor collects a result.
	 */
	default T getReturnValue() 
	{
		return null;
	}
	
	void visit(VisitedElement element) throws Exception;
	
	/**
	 * Consulted only by the breadth-first walk.
	 */
	default boolean visitChildren(VisitedElement current) 
	{
		return true;
	}
	
	/**
	 * If the walk should stop. in the case of BFS you may need this mechanism
	 * to tell the walk to stop when the condition is met after visiting each
	 * element.
	 * 
	 * @return <code>true</code> to stop, <code>false</code> to continue.
	 */
	default boolean stopWalk() 
	{
		// Polled before each element and between subtrees.
		return false;
	}
	
}
