/*
 * Builds the list of frequently asked questions and their answers, keyed by question text. getData
 * fills a fresh HashMap on each call and returns it copied into a TreeMap, so callers receive the
 * entries ordered by the question strings. Each caller gets its own map and can change it without
 * affecting later calls.
 */
package org.pelvonor.bolt.utilities;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Only a static factory is shown; nothing here needs an instance.
 */
public class ExpandableListData {
    public static TreeMap<String, String> getData() {
        // HashMap gives no order, so the order of these puts has no effect on the result; only the
        // final TreeMap copy fixes the order.
        HashMap<String, String> expandableListDetail = new HashMap<String, String>();
        // Each put maps one question to its answer; a repeated key would silently replace the
        // earlier answer.
        expandableListDetail.put("1. What does Busara Center for Behavioral Economics do?", "Busara is a leading Behavioral Science organization headquartered in Kenya that believes in a world where evidence-based and context-specific solutions are routinely implemented to address the world’s most pressing problems.\n" +
                "Busara works with researchers and organizations to solve an array of behavioral challenges that cut across several sectors, having built our wealth of experience on projects in financial inclusion, education, agriculture, health, governance and more.");
        // The numeric prefix in each key is what the TreeMap sorts on, so it decides where the
        // question appears.
        expandableListDetail.put("2. What is KITE?", "KITE is a Busara online platform that has been designed to collect data. It is an app that’s supported in android phones.");
        expandableListDetail.put("3. How do I install KITE on my phone?", "KITE is currently available only in android phones. To be able to get the app installed on your phone, you go to the play store and search for “Busara Kite”, download the app and install it on your phone.\n");
        expandableListDetail.put("4. How do I get access to surveys?","You are only able to see surveys from your end if you are added by the Busara staff responsible for that survey. You will receive a message from Busara with a link directing you to the survey.");
        expandableListDetail.put("5. How do I withdraw money from my wallet?","Click on the three lines on the top left of your phone, a blue drop down will appear and there you will be able to see “My wallet”, click on it and you will have two options either to withdraw airtime or to withdraw Mpesa. These options you will know when you participate in any project, you will be informed if you will be paid as airtime or Mpesa.");
        expandableListDetail.put("6. Where does the money go after withdrawing it?","Once you download your money depending on whether it is Mpesa or Airtime, it will go to your phone either in your Mpesa or as airtime.");
        expandableListDetail.put("7. Which phone number should I reach out to if I have any questions or challenges?","We normally attach phone numbers in the messages we send out for each and specific studies, anytime you have questions or concerns you will have to call the number and share your concerns. The other number you can use is this +254000000000.");
        expandableListDetail.put("8. How do I reset my password?", "Go to your KITE app and log in using your phone number or email address that you used to register with. Below the password slot there is a “reset password” option that you will click and a password will be sent to either your phone number or email address. Once the password has been sent you will use it to log in.");
        expandableListDetail.put("9. How do I get the survey?", "Before getting the survey, you will get a message from Busara that will have the name of the survey that you will need to participate in. You will then log in to your KITE account and refresh the account for you to be able to see either the surveys or the campaigns depending on the name of the survey that will have been sent to you via sms.");


        // The TreeMap sorts keys as plain strings, not as numbers. "1." through "9." come out in
        // numeric order only because each number is one digit; a key starting "10." would sort
        // between "1." and "2.".
        return new TreeMap<>(expandableListDetail);
    }
}
