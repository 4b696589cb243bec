package com.amazon.podcast.views;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.Template;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity bind a template
 */
public abstract class TemplateActivity<T extends Template> extends AppCompatActivity implements ViewBinder<T>
{
	/**
	 * The abstract getter method for the current template.
	 * @return The current template
	 */
	public abstract Template getTemplate();

	/**
	 * The abstract getter method for the current ownerId
	 * @return The current ownerId
	 */
	public abstract String getOwnerId();

	/**
	 * A bindTemplate() method that may force-bind the template contained in the specified "BindTemplateMethod" method.
	 *
	 * @param ownerId The id of the intended recipient of the methods at hand.
	 * @param   method  The "BindTemplateMethod" method that may contain the template.
	 */
	public void bindTemplate(String ownerId, BindTemplateMethod method)
	{
		// Throws if ownerId is null. A match binds the carried template with force set to true;
		// any other owner goes to handleTemplateMethod.
		if( ownerId.equals(getOwnerId()) ) // force-bind the owned template contained in the specified method.
		{
			// Unchecked cast: a method whose template is not a T fails later, when bind uses it.
			bind((T) method.getTemplate(), true);
		}
		else									// handle the method in accordance with its contract.
		{
			handleTemplateMethod(ownerId, method);
		}
	}

	@Override
	public void onConfigurationChanged() {
		// Base class does not need to handle this one
	}
}
