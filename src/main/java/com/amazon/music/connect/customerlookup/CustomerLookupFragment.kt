/*
 * Runs a customer search screen: typing in the search bar asks the activity-scoped view model for
 * suggestions, while pressing Enter or tapping a suggestion asks it for full results. Two LiveData
 * observers registered in onCreate feed suggestions and results into two separate lists, and an
 * empty result set shows a "nothing found" message instead. The views and their listeners are
 * bound in onViewCreated, so the lateinit fields are usable only after that step. Focus on the
 * search bar decides which list is visible, and the restoreSearchResults flag lets onResume refill
 * the results after returning from a profile.
 */
package com.amazon.music.connect.customerlookup

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.connect.R
import com.amazon.music.connect.customerlookup.adapters.CustomerLookupAdapter
import com.amazon.music.connect.customerlookup.adapters.CustomerLookupSuggestionsAdapter
import com.amazon.music.connect.customerlookup.viewmodels.CustomerLookupViewModel
import com.amazon.ui.foundations.views.BaseButton

class CustomerLookupFragment : Fragment() {
  private lateinit var customerSearchBar: EditText
  private lateinit var cancelButton: BaseButton

  private lateinit var resultsRecycler: RecyclerView
  private lateinit var resultsViewManager: RecyclerView.LayoutManager
  private lateinit var resultsAdapter: CustomerLookupAdapter

  private lateinit var suggestionsRecycler: RecyclerView
  private lateinit var suggestionsViewManager: RecyclerView.LayoutManager
  private lateinit var suggestionsAdapter: CustomerLookupSuggestionsAdapter

  private lateinit var noResultsText: TextView
  private lateinit var noResultsQuery: TextView

  /**
   * Holds the text last submitted with Enter; it is written only by the key listener.
   */
  private var searchInput: String? = null
  /**
   * Set when a result row is tapped; onResume consumes it once, refilling results from the view
   * model instead of clearing the screen.
   */
  private var restoreSearchResults = false
  private lateinit var lookupViewModel: CustomerLookupViewModel

  private fun clearData() {
    resultsAdapter.clear()
    suggestionsAdapter.clear()
    customerSearchBar.setText("")
  }

  /**
   * Treats the touch as hitting the drawable when its x lies at or right of the drawable's left
   * edge; for example, a width of 600, a drawable width of 48 and paddingEnd of 16 give 536, so a
   * touch at 540 counts. Only x is compared.
   */
  private fun findSearchBarDrawablePosition(event: MotionEvent, drawablePosition: Int): Boolean {
    val xTouch = event.x
    val xDraw = (customerSearchBar.width -
          customerSearchBar.compoundDrawables[drawablePosition].bounds.width() -
          customerSearchBar.paddingEnd)
    return (xTouch >= xDraw)
  }

  private fun hideKeyboard() {
    val view = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view.hideSoftInputFromWindow(customerSearchBar.getWindowToken(), 0)
  }

  /**
   * A blank query does nothing, leaving both lists as they are.
   */
  private fun noResultsFound(searchQuery: String) {
    // If no results found, set the query
    if (searchQuery.isNotBlank()) {
      noResultsQuery.text = searchQuery
      noResultsText.text = this.getString(R.string.search_nothing_found)
      suggestionsRecycler.visibility = View.GONE
      // Toggle the No Results Found Text visibilities
      noResultsText.visibility = View.VISIBLE
      noResultsQuery.visibility = View.VISIBLE
      // Moving focus off the bar fires the focus listener from setupSearchWatcher, which hides the
      // cancel button.
      customerSearchBar.clearFocus()
      suggestionsRecycler.requestFocus()
      hideKeyboard()
    }
  }

  private fun resetNoResultsFound() {
    noResultsQuery.text = ""
    noResultsText.text = ""
    // Toggle the No Results Found Text visibilities
    noResultsText.visibility = View.GONE
    noResultsQuery.visibility = View.GONE
  }

  private fun setupCancelClick() {
    cancelButton.setOnClickListener {
      hideKeyboard()
      // Emptying the text fires afterTextChanged, which clears the suggestions through its
      // empty-text branch.
      customerSearchBar.setText("")
      customerSearchBar.clearFocus()
      cancelButton.visibility = View.GONE
      suggestionsAdapter.clear()
      // If the suggestions list is currently visible, hide it and show the results list
      if (suggestionsRecycler.visibility == View.VISIBLE) {
        suggestionsRecycler.visibility = View.GONE
        resultsRecycler.visibility = View.VISIBLE
      }
    }
  }

  private fun setupClearClick() {
    customerSearchBar.setOnTouchListener { _, event ->
      when (event.action) {
        MotionEvent.ACTION_UP -> {
          // Index 2 of compoundDrawables is the right-hand drawable used as the clear icon.
          if (findSearchBarDrawablePosition(event, 2)) {
            clearData()
            customerSearchBar.clearFocus()
            suggestionsRecycler.requestFocus()
            hideKeyboard()
            resetNoResultsFound()

            // Consuming the touch stops the EditText from taking focus or moving the cursor for
            // this tap.
            return@setOnTouchListener true
          }
        }
      }

      // Touches elsewhere fall through to normal EditText handling.
      return@setOnTouchListener false
    }
  }

  private fun setupSearchBarSubmit() {
    customerSearchBar.setOnKeyListener { _, keyCode, event ->
      when {
        // Reacting only to the key release sends one request per press; the answer arrives through
        // resultsObserver.
        keyCode == KeyEvent.KEYCODE_ENTER && event.action == MotionEvent.ACTION_UP -> {
          searchInput = customerSearchBar.text.toString()
          lookupViewModel.fetchCustomerResults(searchInput!!)
          // Returning true consumes Enter, so the EditText does not handle it itself.
          true
        }
        else -> false
      }
    }
  }

  private fun setupSearchWatcher() {
    // While focused, the bar shows the suggestions list and cancel button and hides both the
    // results list and the no-results message.
    customerSearchBar.setOnFocusChangeListener { _, isFocused ->
      if (!isFocused) {
        // Hide the cancel button whenever the search bar is not focused
        cancelButton.visibility = View.GONE
      }

      if (isFocused) {
        cancelButton.visibility = View.VISIBLE
        suggestionsAdapter.clear()
        // Hide the search results list while the search bar is focused
        resultsRecycler.visibility = View.GONE
        resetNoResultsFound()
        // We need to show the search suggestions list if the search bar is focused
        suggestionsRecycler.visibility = View.VISIBLE
      }
    }
    customerSearchBar.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(searchInput: Editable?) {
        // Any non-empty text, even spaces, requests suggestions; empty text reaches the second
        // branch and clears the list.
        if (customerSearchBar.text.toString().isNotEmpty()) {
          lookupViewModel.fetchCustomerSuggestions(customerSearchBar.text.toString())
        } else if (customerSearchBar.text.toString().isBlank()) {
          suggestionsAdapter.clear()
        }
      }

      override fun beforeTextChanged(searchInput: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(searchInput: CharSequence?, start: Int, before: Int, count: Int) {}
    })
  }

  /**
   * The lists are swapped only when results are hidden, but the adapter is refilled from the view
   * model's current value either way.
   */
  private fun updateResultsList() {
    hideKeyboard()
    customerSearchBar.clearFocus()
    cancelButton.visibility = View.GONE
    if (resultsRecycler.visibility == View.GONE) {
      // Switch from the suggestions list to the results list
      suggestionsRecycler.visibility = View.GONE
      resetNoResultsFound()
      suggestionsRecycler.requestFocus()
      resultsRecycler.visibility = View.VISIBLE
    }
    resultsAdapter.replaceAll(lookupViewModel.getLookupResultsValue())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoped to the activity, whose host builds it first with its factory (CustomerLookupViewModelProvider).
    lookupViewModel = ViewModelProviders.of(requireActivity()).get(CustomerLookupViewModel::class.java)

    val suggestionsObserver = Observer<List<String>> { suggestions: List<String>? ->
      suggestionsAdapter.replaceAll(suggestions as ArrayList<String>)
    }

    val resultsObserver = Observer<List<CustomerLookupResult>> { results: List<CustomerLookupResult>? ->
      when {
        (results as ArrayList<CustomerLookupResult>).isEmpty() -> {
          // The message shows whatever text the bar holds when the empty results arrive.
          noResultsFound(customerSearchBar.text.toString())
        }
        else -> {
          resultsAdapter.clear()
          updateResultsList()
        }
      }
    }

    // Observing with the fragment as owner keeps both subscriptions across view recreation;
    // deliveries start once the fragment is started, after onViewCreated has bound the views.
    lookupViewModel.getCustomerSuggestions().observe(this, suggestionsObserver)
    lookupViewModel.getLookupResults().observe(this, resultsObserver)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val rootView = inflater.inflate(R.layout.customer_lookup_layout, container, false)
    return rootView
  }

  override fun onDestroyView() {
    // Detaches the results adapter from its RecyclerView before the adapters and the search text
    // are cleared.
    resultsRecycler.adapter = null
    lookupViewModel.postEvent(CustomerLookupEvent.FragmentAction.FRAGMENT_DESTROYED)
    clearData()
    hideKeyboard()
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    lookupViewModel.postEvent(CustomerLookupEvent.FragmentAction.FRAGMENT_RESUMED)
    // Results are restored only when the flag is set and the view model still holds results;
    // otherwise the screen starts empty.
    if (lookupViewModel.getLookupResultsValue().isNotEmpty() && restoreSearchResults) {
      suggestionsRecycler.visibility = View.GONE
      restoreSearchResults = false
      resultsAdapter.replaceAll(lookupViewModel.getLookupResultsValue())
    } else {
      clearData()
    }
    // The results list is shown in both branches.
    resultsRecycler.visibility = View.VISIBLE
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    customerSearchBar = view.findViewById(R.id.customer_search_bar)
    cancelButton = view.findViewById(R.id.profile_search_cancel)
    cancelButton.text = this.getString(R.string.customer_lookup_cancel)
    cancelButton.setActiveText(this.getString(R.string.customer_lookup_cancel))

    // Setup search bar
    setupSearchWatcher()
    setupSearchBarSubmit()
    setupClearClick()
    setupCancelClick()

    // Setup results recycler view
    resultsRecycler = view.findViewById(R.id.profile_results)
    resultsAdapter = CustomerLookupAdapter(
      { searchResult ->
        restoreSearchResults = true
        lookupViewModel.postEvent(CustomerLookupEvent.FragmentAction.PROFILE_NAVIGATION, searchResult.profileId)
      }, lookupViewModel.styleSheet)
    resultsRecycler.adapter = resultsAdapter
    resultsViewManager = LinearLayoutManager(view.context)
    resultsRecycler.layoutManager = resultsViewManager

    // Setup suggestions recycler view
    suggestionsRecycler = view.findViewById(R.id.profile_suggestions)
    suggestionsAdapter = CustomerLookupSuggestionsAdapter(
      { suggestion ->
        customerSearchBar.setText(suggestion)
        hideKeyboard()
        suggestionsRecycler.visibility = View.GONE
        resultsRecycler.visibility = View.VISIBLE
        lookupViewModel.fetchCustomerResults(suggestion)
        customerSearchBar.clearFocus()
      })
    suggestionsRecycler.adapter = suggestionsAdapter
    suggestionsViewManager = LinearLayoutManager(view.context)
    suggestionsRecycler.layoutManager = suggestionsViewManager
    // A touch on the suggestions list while the bar is focused dismisses the keyboard and focus.
    suggestionsRecycler.setOnTouchListener { _, _ ->
      when {
        customerSearchBar.hasFocus() -> {
          hideKeyboard()
          customerSearchBar.clearFocus()
          // With no suggestions to show, bring the results list back if it has entries
          if (suggestionsAdapter.itemCount == 0) {
            if (resultsAdapter.itemCount > 0) {
              suggestionsRecycler.visibility = View.GONE
              resultsRecycler.visibility = View.VISIBLE
            }
          }
        }
      }

      // Returning false leaves scrolling and item clicks to the RecyclerView.
      false
    }

    // Setup a divider bar between the suggestions items
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    suggestionsRecycler.addItemDecoration(dividerItemDecoration)
    noResultsText =  view.findViewById(R.id.no_results_text)
    noResultsQuery = view.findViewById(R.id.no_results_query)
  }
}
