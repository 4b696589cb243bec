/*
 * Binds a fixed list of audio stats rows to the recycler view in a KatanaRecyclerviewBinding
 * during construction: the init block builds the adapter, gives it the rows and attaches a
 * vertical linear layout manager, so the list is filled before any caller sees the object.
 */
package com.amazon.mp3.fragment.viewmodel

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.amazon.mp3.fragment.model.AudioStatsRowModel
import com.amazon.mp3.fragment.view.KatanaRecyclerviewBinding
import com.amazon.mp3.fragment.view.recyclerview.adapter.AudioStatsRecyclerAdapter

class AudioStatsRecyclerViewModel(private val context: Context,
                                  private val mBinding: KatanaRecyclerviewBinding,
                                  private var audioStatsRowModelList: List<AudioStatsRowModel>,
                                  private var viewModelCallbacks: ViewModelCallbacks?) :
        BaseViewModel(context, viewModelCallbacks) {
    /**
     * Assigned in setupRecyclerView during construction, so reading it afterwards never hits the
     * lateinit access error.
     */
    lateinit var mAudioStatsRecyclerAdapter: AudioStatsRecyclerAdapter

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        mAudioStatsRecyclerAdapter = AudioStatsRecyclerAdapter(getContext(), null)
        mAudioStatsRecyclerAdapter.setItems(audioStatsRowModelList)
        val layoutManager = LinearLayoutManager(getContext())
        mBinding.mRecyclerView.setLayoutManager(layoutManager)
        mBinding.mRecyclerView.setAdapter(mAudioStatsRecyclerAdapter)
    }

    override fun getContext(): Context {
        return context
    }

    override fun getViewModelCallbacks(): ViewModelCallbacks? {
        return viewModelCallbacks
    }
}
