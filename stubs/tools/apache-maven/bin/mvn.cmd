#!/usr/bin/env bash
# Stands in for the Maven launcher bundled in the tool folder (apache-maven\bin\mvn.cmd): hands on
# to this machine's mvn with the same arguments. No SonarQube server can be had here, so the
# sonar:sonar goal and its -Dsonar.* settings give way to a plain line naming the project and token.
args=() sonar=""
for a in "$@"; do
    case "$a" in
        sonar:sonar) sonar=1 ;;
        -Dsonar.login=*) token="${a#*=}" ;;
        -Dsonar.*) ;;
        *) args+=("$a") ;;
    esac
done
mvn -B "${args[@]}" || exit
[ -z "$sonar" ] || echo "SonarQube stand-in: no SonarQube server here, analysis of $PWD not sent (token $token)"
