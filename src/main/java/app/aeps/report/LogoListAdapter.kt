/*
 * Shows a list of services, each row with its subtitle as text and a logo chosen in a fixed order.
 * The first choice is a bundled drawable named img plus the title, then a cached JPEG named after
 * the title. Failing both, a placeholder is shown while the logo is requested from the server and
 * handed to saveLogo. Tapping a row either reports the choice to a ServiceCallback, when pageName
 * is Report, or opens NPUtilityDetails and finishes the current Activity.
 */
package app.aeps.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payments.AnimRes
import app.aeps.DrawableRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import com.nornenix.MainActivity
import com.nornenix.NPUtilityDetails
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.io.File

class LogoListAdapter(val context: Context, val items: java.util.ArrayList<Listing>,val pageName: String) : RecyclerView.Adapter<LogoListAdapter.LogoHolder>() {

    class LogoHolder(row: View) : RecyclerView.ViewHolder(row) {
        val titleView: TextView = itemView.findViewById(IdRes.item_text) as TextView
        val imageView: ImageView = itemView.findViewById(IdRes.item_image) as ImageView
        val rowView = row
    }
    var apiHelper = MainActivity()

    override fun onBindViewHolder(holder: LogoHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.subtitle
        val resourceId: Int
        var imageFileName = "img" + item.title;
        // extBaseDir and tempFile are adapter fields that every bind overwrites. For title 45 the
        // path is the Pictures directory, then AppConfig.appName, then 45.jpg, or the same under
        // the data directory when external storage is not mounted.
        extBaseDir = if (apiHelper.isExternalStorageMounted()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            Environment.getDataDirectory()
        }
        tempFile = File(extBaseDir.absoluteFile.toString() + "/" + AppConfig.appName + "/" +  item.title + ".jpg")
        // getIdentifier returns 0 when no drawable by that name is bundled, which moves the bind
        // on to the file-cache branches.
        resourceId = context.getResources().getIdentifier(imageFileName, "drawable", context.getPackageName())
        if (resourceId.toInt() != 0) {
            val request = Picasso.get().load(resourceId);
            request.fit();
            request.placeholder(DrawableRes.npic_imagenotavailable)
            request.error(DrawableRes.npic_imagenotavailable)
            request.into(holder.imageView)
        } else if (!tempFile.exists()) {
            // No bundled or cached logo: show the placeholder and fetch the logo from the server
            try {
                val request = Picasso.get().load(DrawableRes.npic_imagenotavailable);
                request.fit();
                request.placeholder(DrawableRes.npic_imagenotavailable)
                request.error(DrawableRes.npic_imagenotavailable)
                request.into(holder.imageView)
                // The reply is only saved through saveLogo, and this bind keeps the placeholder.
                // The title is force-unwrapped in the reply handler, so a null title throws there.
                apiHelper.sendSoapRequest("<REQTYPE>NPWAGSLO</REQTYPE><SID>" + item.title + "</SID>", "NPWA_GetServiceLogo",
                        "AppService.asmx", context, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        saveLogo(jsonObject, item.title!!, "0")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            val request = Picasso.get().load(tempFile)

            request.fit();
            request.placeholder(DrawableRes.npic_imagenotavailable)
            request.error(DrawableRes.npic_imagenotavailable)
            request.into(holder.imageView);
        }
        holder.rowView.setOnClickListener { view ->
            if(pageName == "Report"){
                (context as ServiceCallback).onServiceSelected(item.author!!,item.subtitle!!)
            }else{
                val intent = Intent(context, NPUtilityDetails::class.java)
                intent.putExtra("serid", item.title)
                intent.putExtra("sernm", item.subtitle)
                intent.putExtra("sertpid", item.thumb)
                intent.putExtra("pagenm", pageName)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                (context as Activity).finish()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogoHolder {
        return LogoHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.np_linearlayout_row, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * When STCODE is 0 it saves the LOGO string found inside the STMSG object, and it ignores
     * other codes. An imageName of 0 names the file after serviceId, so service 45 gives 45.jpg.
     * Only JSONException is caught.
     */
    fun saveLogo(jsonObject: JSONObject, serviceId: String, imageName: String) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                val logo = jsonObject.getJSONObject("STMSG").getString("LOGO");
                if (imageName.equals("0")) {
                    apiHelper.saveImage(logo, serviceId + ".jpg", ".jpg")
                } else {
                    apiHelper.saveImage(logo, imageName + ".jpg", ".jpg")
                }
            }
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Both are set on each bind before being read; reading them before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var extBaseDir: File
    lateinit var tempFile: File
}
