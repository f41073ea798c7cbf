/*
 * Tree node that passes itself to a visitor and lists its children.
 */
package co.lorvelin.pos.model.tree;

import java.util.List;

/**
 * A visited element
 * 
 */
public interface VisitedElement 
{
	default void accept(final Visitor visitor) throws Exception 
	{
		visitor.visit(this);
	}
	
	public List<VisitedElement> getChildrenToVisit();

}
