/*
 * Retrofit interface with one GET to transactionadvice.php that sends four strings as query
 * parameters and expects an Efttran body.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Services {


    /**
     * Retrofit leaves out any query parameter whose argument is null, so passing null drops that
     * key from the URL.
     */
    @GET("transactionadvice.php")
    Call<Efttran> getDupkt(@Query("action") String actionTAMS,
                           @Query("termID") String termID,
                           @Query("PNUM") String PNUM,
                           @Query("control") String control);

}
