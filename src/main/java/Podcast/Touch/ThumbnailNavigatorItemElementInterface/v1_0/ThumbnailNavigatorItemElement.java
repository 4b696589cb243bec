/*
 * Holds a title string, an image string and a list of Method values on top of TemplateElement,
 * with value-style equality, hashing and ordering. equals, hashCode and compareTo each consult the
 * superclass as well as the three fields. As a result, two elements match only when their
 * TemplateElement parts match too. The nested Builder collects the same three values and copies
 * them onto a fresh instance through populate, after the superclass's populate has run.
 */
package Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ThumbnailNavigatorItemElement extends TemplateElement
{
	/**
	 * Computed once from the fully qualified class name string and mixed into every hashCode
	 * result.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement");
	
	
	private List<Method> onItemSelected;
	private String title;
	private String image;
	
	public ThumbnailNavigatorItemElement() { }
	
	public static Builder builder()
	{
		return new Builder();
	}
	
	
	/**
	 * Arrays.hashCode over the arguments, so a null entry counts as 0 and the order of the
	 * arguments changes the result.
	 */
	private static int internalHashCodeCompute(Object... objs)
	{
		return (int) Arrays.hashCode(objs);
	}
	
	/**
	 * Two nulls count as equal, and a null never equals a non-null.
	 */
	private static boolean internalEqualityCheck(Object a, Object b)
	{
		return a == b || (a != null && a.equals(b));
	}
	
	public List<Method> getOnItemSelected()
	{
		return this.onItemSelected;
	}

	public void setOnItemSelected(List<Method> onItemSelected)
	{
		this.onItemSelected = onItemSelected;
	}
	public String getTitle()
	{
		return this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getImage()
	{
		return this.image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}
	
	/**
	 * Orders by title, then image, then onItemSelected, then the superclass comparison. A null
	 * argument gives -1 and an object of another type gives 1. For each field, null sorts before
	 * non-null. Comparable values such as the strings use their own order: title "a" against "b"
	 * returns the negative String.compareTo result at once.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject soaObject)
	{
		if(soaObject == null)
		{
			return -1;
		}
		
		if (soaObject == this)
		{
			return 0;
		}
		
		if (!(soaObject instanceof ThumbnailNavigatorItemElement))
		{
			return 1;
		}

		ThumbnailNavigatorItemElement __castedObject = (ThumbnailNavigatorItemElement)soaObject;

		Object __left;
		Object __right;
		
		__left = this.getTitle();
		__right = __castedObject.getTitle();
		if (__left != __right)
		{
			int result = 0;
			if (__left == null)
			{
				return -1;
			}
			if (__right == null)
			{
				return 1;
			}
			if (__left instanceof Comparable)
			{
				result = ((Comparable) __left).compareTo(__right);
				if (result != 0)
				{
					return result;
				}
			}
			else if (!__left.equals(__right))
			{
				result = Integer.compare(__left.hashCode(), __right.hashCode());
				if (result < 0)
				{
					return -1;
				}
				if (result > 0)
				{
					return 1;
				}
			}
		}
		
		__left = this.getImage();
		__right = __castedObject.getImage();
		if (__left != __right)
		{
			int result = 0;
			if (__left == null)
			{
				return -1;
			}
			if (__right == null)
			{
				return 1;
			}
			if (__left instanceof Comparable)
			{
				result = ((Comparable) __left).compareTo(__right);
				if (result != 0)
				{
					return result;
				}
			}
			else if (!__left.equals(__right))
			{
				result = Integer.compare(__left.hashCode(), __right.hashCode());
				if (result < 0)
				{
					return -1;
				}
				if (result > 0)
				{
					return 1;
				}
			}
		}
		
		__left = this.getOnItemSelected();
		__right = __castedObject.getOnItemSelected();
		if (__left != __right)
		{
			int result = 0;
			if (__left == null)
			{
				return -1;
			}
			if (__right == null)
			{
				return 1;
			}
			// A List that does not implement Comparable is ordered by hash code when it is
			// unequal. Two unequal lists with the same hash fall through to the superclass
			// comparison.
			if (__left instanceof Comparable)
			{
				result = ((Comparable) __left).compareTo(__right);
				if (result != 0)
				{
					return result;
				}
			}
			else if (!__left.equals(__right))
			{
				result = Integer.compare(__left.hashCode(), __right.hashCode());
				if (result < 0)
				{
					return -1;
				}
				if (result > 0)
				{
					return 1;
				}
			}
		}
		
		return super.compareTo(soaObject);
	}

	@Override
	public int hashCode()
	{
		return internalHashCodeCompute(super.hashCode(), 
				classNameHashCode, 
				getTitle(), 
				getImage(), 
				getOnItemSelected());
	}

	@Override
	public boolean equals(Object o)
	{
		if(!(o instanceof ThumbnailNavigatorItemElement))
		{
			return false;
		}

		ThumbnailNavigatorItemElement _other = (ThumbnailNavigatorItemElement) o;

		// super.equals runs first, and the fields are compared only if it passes. The instanceof
		// check above makes a null argument return false.
		return super.equals(_other) &&
				internalEqualityCheck(getTitle(), _other.getTitle()) && 
				internalEqualityCheck(getImage(), _other.getImage()) && 
				internalEqualityCheck(getOnItemSelected(), _other.getOnItemSelected());
	}
	public static class Builder extends TemplateElement.Builder
	{
		
		protected List<Method> onItemSelected;
		protected String title;
		protected String image;
		
		public Builder() { }
		
		public Builder withOnItemSelected(List<Method> onItemSelected)
		{
			this.onItemSelected = onItemSelected;
			return this;
		}
		
		public Builder withTitle(String title)
		{
			this.title = title;
			return this;
		}
		
		public Builder withImage(String image)
		{
			this.image = image;
			return this;
		}

		
		/**
		 * Each call makes a new instance. The list reference is passed on as is, so the builder
		 * and every element it built share that list.
		 */
		public ThumbnailNavigatorItemElement build()
		{
			ThumbnailNavigatorItemElement obj = new ThumbnailNavigatorItemElement();
			populate(obj);
			return obj;
		}
		
		protected void populate(ThumbnailNavigatorItemElement obj) 
		{
			// Superclass fields are set first, then the three fields of this class.
			super.populate(obj);
			obj.setTitle(title);
			obj.setImage(image);
			obj.setOnItemSelected(onItemSelected);
		}
	}
}
