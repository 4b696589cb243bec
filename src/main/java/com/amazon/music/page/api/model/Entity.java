package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Entity implements Serializable
{

  /**
   * Each property is null unless the response includes its key; a given entity may fill only a few
   * of them.
   */
  @SerializedName("button")
  private Button button = null;

    /**
   * Get button
   * @return button
  **/
  public Button getButton() {
    return button;
  }
  
  @SerializedName("barker")
  private Barker barker = null;

    /**
   * Get barker
   * @return barker
  **/
  public Barker getBarker() {
    return barker;
  }
  
  @SerializedName("playlist")
  private Playlist playlist = null;

    /**
   * Get playlist
   * @return playlist
  **/
  public Playlist getPlaylist() {
    return playlist;
  }
  
  @SerializedName("artist")
  private Artist artist = null;

    /**
   * Get artist
   * @return artist
  **/
  public Artist getArtist() {
    return artist;
  }
  
  @SerializedName("album")
  private Album album = null;

    /**
   * Get album
   * @return album
  **/
  public Album getAlbum() {
    return album;
  }
  
  @SerializedName("station")
  private Station station = null;

    /**
   * Get station
   * @return station
  **/
  public Station getStation() {
    return station;
  }
  
  @SerializedName("genre")
  private Genre genre = null;

    /**
   * Get genre
   * @return genre
  **/
  public Genre getGenre() {
    return genre;
  }
  
  @SerializedName("track")
  private Track track = null;

    /**
   * Get track
   * @return track
  **/
  public Track getTrack() {
    return track;
  }

  /**
   * Like the others, this is null when the matching key is missing from the JSON.
   */
  @SerializedName("message")
  private Message message = null;

    /**
   * Get message
   * @return message
  **/
  public Message getMessage() {
    return message;
  }

  /**
   * Podcast entries are null when the response leaves them out, as it may for content the request
   * did not ask for.
   */
  @SerializedName("podcastShow")
  private PodcastShow podcastShow = null;

  /**
   * Get podcastShow
   * @return podcastShow
   **/
  public PodcastShow getPodcastShow() {
    return podcastShow;
  }


  @SerializedName("podcastEpisode")
  private PodcastEpisode podcastEpisode = null;

  /**
   * Get podcastEpisode
   * @return podcastEpisode
   **/
  public PodcastEpisode getPodcastEpisode() {
    return podcastEpisode;
  }

}
