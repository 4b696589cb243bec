package com.amazon.music.view.adapter;

import android.content.Context;

/**
 * Responsible for creating a view and binding a view to the given model.
 *
 * @param <View> View
 * @param <Model> Model
 */
public interface UniversalBinder<View extends android.view.View, Model> {

    /**
     * Class of the Model that will be bound to a view
     * @return the class of the model
     */
    Class<Model> getModelClass();

    /**
     * Create the view associated with the model.
     *
     * @param context used to inflate the view or create it.
     * @return a valid view
     */
    View createView(Context context);

    /**
     * Bind the view with the model data.
     *
     * @param view the field returned from the createView method
     * @param model a model to bind to the view
     */
    void bind(View view, Model model);
}
